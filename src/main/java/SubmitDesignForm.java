/*
 * Form that collects a name and email for a design submission. On OK with both fields filled, it
 * stores them in the MIDlet and the record store, loads the points form with the design data and
 * sets state 11 so the refresh task uploads; on Cancel it returns to the gallery.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

final class SubmitDesignForm extends Form implements CommandListener {
    private Command cancelCommand;
    private Command okCommand;
    private DressupDolls2 owner;
    private String submitLine;
    private String nameValue;
    String email;
    String designData;
    TextField nameField;
    TextField emailField;

    SubmitDesignForm(DressupDolls2 midlet) {
        super("Submit My Design");
        owner = midlet;
        // Command type 1 is SCREEN and 3 is CANCEL; text field constraint 0 is ANY, with limits of
        // 15 and 30 characters.
        okCommand = new Command("OK", 1, 1);
        cancelCommand = new Command("Cancel", 3, 1);
        nameField = new TextField("*Name:", "", 15, 0);
        emailField = new TextField("*Email:", "", 30, 0);

        addCommand(okCommand);
        addCommand(cancelCommand);
        append("Submit your design for others to vote for. The more people vote for your design, the better your star rating.");
        append(nameField);
        append(emailField);

        setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == okCommand) {
            if ((nameField.getString().length() == 0) || (emailField.getString().length() == 0)) {
                Alert alertForm = new Alert("");
                alertForm.setString("Please fill the fields marked with '*'");
                alertForm.setType(AlertType.INFO);
                // -2 is Alert.FOREVER, so the alert stays until dismissed and the form shows again
                // after it.
                alertForm.setTimeout(-2);
                owner.display.setCurrent(alertForm);
            } else {
                nameValue = nameField.getString();
                email = emailField.getString();
                owner.name = nameValue;
                owner.email = email;
                // Saved as name|email, the format constructorMainApp splits on startup.
                submitLine = nameValue + "|" + email;
                RecordStoreHelper.save(submitLine);
                DressupDolls2.state = 11;
                SubmitPointsForm pointsForm = owner.pointsForm;
                // Resets the retry counter; each call appends another wait line, which submit
                // later clears.
                pointsForm.attempts = 0;
                pointsForm.designData = designData;
                pointsForm.playerName = nameValue;
                pointsForm.append("Submitting your score please wait...");
                owner.display.setCurrent(owner.pointsForm);
            }
        } else if (command == cancelCommand) {
            owner.display.setCurrent(owner.gallery);
        }
    }
}
