/*
 * Form with a single name field for starting a design search from the owner's canvas. OK puts the
 * entered text into the canvas's searchText, calls startLoader(4) and shows the canvas again.
 * Cancel only shows the canvas and leaves searchText unchanged.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

final class SearchForm extends Form implements CommandListener{
	private Command cancelCommand;
	private Command okCommand;
	private DressupDolls2 owner;
	private String query;
	TextField nameField;

	SearchForm( DressupDolls2 owner ){
		super( "Search Designs" );
		this.owner = owner;
		// Command types 1 and 3 are Command.SCREEN and Command.CANCEL.
		this.okCommand = new Command( "OK", 1, 1 );
		this.cancelCommand = new Command( "Cancel", 3, 1 );
		// Input is limited to 15 characters; constraint 0 is TextField.ANY.
		nameField = new TextField( "Name:", "", 15, 0 );
		this.addCommand( this.okCommand );
		this.addCommand( this.cancelCommand );
		this.append( nameField );
		this.setCommandListener( this );
	}

	public final void commandAction(Command command, Displayable displayable) {
		if( command == okCommand ) {
				if (this.nameField.getString().length() != 0 ) {
					this.query = nameField.getString();
				} else {
					this.query = "";
				}
				owner.canvas.searchText = this.query;
				owner.canvas.startLoader( 4 );
				owner.display.setCurrent( owner.canvas );
		} else if (command == cancelCommand) {
			owner.display.setCurrent( owner.canvas );
		}
	}
}
