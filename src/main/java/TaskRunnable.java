/**
 * Runs one GameCanvas action chosen by code 0-4, and unknown codes do nothing; any exception
 * clears loading and voteMode, sets designCount to -1 and sets state to 230.
 */
final class TaskRunnable implements Runnable {

	private int action;
	private final GameCanvas target;

	public TaskRunnable( GameCanvas target, int newAction) {

		this.target = target;
		action = newAction;

	}


	public final void run() {
		try {
			switch(action) {
			case 0:
				target.fetchPopularDesigns();
				break;
			case 1:
				target.fetchLatestDesigns();
				break;
			case 2:
				target.fetchMyDesigns();
				break;
			case 3:
				target.submitRating();
				break;
			case 4:
				target.searchDesigns();
				break;
			}
		} catch (Exception e) {

			target.loading = 0;
			target.designCount = -1;
			target.voteMode = 0;
			DressupDolls2.state = 230;

		}
	}

}
