/*
 * Each tick repaints the game canvas or the gallery according to targetScreen, then uploads points
 * when state is 11 or repaints the canvas again.
 */
import java.util.TimerTask;

final class ScreenRefreshTask extends TimerTask {

	private DressupDolls2 game;

	ScreenRefreshTask(DressupDolls2 game){
		this.game = game;
	}

	public final void run() {

			if (game.canvas.targetScreen == 0) { 
				game.canvas.repaint();
			} else if (game.canvas.targetScreen == 2) {
				DressupCanvas gallery = game.gallery;
				gallery.repaint();
				// Wraps the gallery tick from 1000 back to 1.
				if (gallery.tick < 1000){
					gallery.tick++;
				} else {
					gallery.tick = 1;
				}
			}
		if (DressupDolls2.state == 11) {
			game.pointsForm.submit();
		} else {
			game.canvas.repaint();
		}
	}
}
