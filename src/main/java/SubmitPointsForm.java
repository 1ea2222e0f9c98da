/*
 * Form shown while points upload. submit sends name, email, star count and design data as one HTTP
 * GET; a 200 reply clears the form and shows the canvas with state 16. Any failure sets state 10
 * and offers Try Again, whose first press sets state 11 so the refresh task calls submit again.
 */
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

final class SubmitPointsForm extends Form implements CommandListener{
	private Command okCommand;
	private Command retryCommand;
	private DressupDolls2 owner;
	String playerName;
	String designData;
	int attempts;
	private HttpConnection connection;

	SubmitPointsForm( DressupDolls2 owner ) {
		super( "Submit Points" );
		this.owner = owner;
		okCommand = new Command( "OK", 1, 1 );
		retryCommand = new Command( "Try Again", 1, 1 );
		setCommandListener( this );
	}

	public final void  submit() {
		int statCode = 0;
		try {
			connection = 
				(HttpConnection)Connector.open( 
						 "http://dressup.example/" +
						"PerfectCouple2/sub.aspx?name=" +
						UrlEncoder.encode(this.playerName) +
						"&"+"email="+ UrlEncoder.encode(this.owner.submitForm.email) +
						"&" +"rate="+this.owner.gallery.starCount + 
						"&"+"d="+ UrlEncoder.encode(this.designData));
			statCode = connection.getResponseCode();
			// Any status other than 200 goes to the failure branch.
			if (statCode != HttpConnection.HTTP_OK) throw new IOException("HTTP " + statCode);
			while( size() > 0 ) {
				delete( size() - 1 );
			}
			removeCommand(okCommand);
			removeCommand(retryCommand);
			DressupDolls2.state = 16;
			this.owner.display.setCurrent( this.owner.canvas );
		} catch ( Exception excep ) {
			excep.printStackTrace();
			DressupDolls2.state = 10;
			removeCommand(okCommand);
			addCommand(retryCommand);
			while (size()>= 1) {
				delete(size()-1);
			}
			// Zeroed so the next Try Again press counts as the first.
			attempts = 0;
			append("Connection Failed\n");		
		} finally {
			try { connection.close(); } catch (Exception ex) { }
		}
	}

	public final void commandAction(Command command, Displayable displayable) {
		if (command==this.retryCommand) {
			attempts++;
			// Only the first press after a failure acts; it keeps the first item, the failure
			// message, and adds a wait line.
			if (attempts == 1) {
				while (size()>1){
					delete(size()-1);
				}
				append("Submitting your design, please wait...");
				DressupDolls2.state = 11;
			}
		}
	}

}
