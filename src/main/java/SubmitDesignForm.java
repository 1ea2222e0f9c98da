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
    String extra;
    TextField nameField;
    TextField emailField;

    SubmitDesignForm(DressupDolls2 midlet) {
        super("Submit My Design");
        owner = midlet;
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
                Alert alertForm;
                (alertForm = new Alert("")).setString("Please fill the fields marked with '*'");
                alertForm.setType(AlertType.INFO);
                alertForm.setTimeout(-2);
                owner.display.setCurrent(alertForm);
            } else {
                nameValue = nameField.getString();
                email = emailField.getString();
                owner.name = nameValue;
                owner.email = email;
                SubmitDesignForm thisForm = this;
                thisForm.nameValue = thisForm.nameField.getString();
                thisForm.email = thisForm.emailField.getString();
                thisForm.submitLine = new StringBuffer().append(thisForm.nameValue).append("|").append(thisForm.email).toString();
                RecordStoreHelper.save(thisForm.submitLine);
                DressupDolls2.state = 11;
                SubmitPointsForm pointsForm = owner.pointsForm;
                String extraValue = extra;
                String playerName = nameValue;
                String designData = extraValue;
                SubmitPointsForm points = pointsForm;
                pointsForm.attempts = 0;
                points.designData = designData;
                points.playerName = new String(playerName);
                points.append("Submitting your score please wait...");
                owner.display.setCurrent(owner.pointsForm);
            }
        } else if (command == cancelCommand) {
            owner.display.setCurrent(owner.gallery);
        }
    }
}
