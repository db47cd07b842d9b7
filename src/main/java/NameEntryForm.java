/*
 * Form that asks for a player name of up to six characters and inserts it with the current score
 * into a ten-entry table kept in records 2 to 11 of the "ScoreRs" record store, each stored as
 * "name|score". A save ends on a new ScoreScreen, backing out returns to backScreen, and
 * returnScreen.updateLayout is called on both paths.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

public final class NameEntryForm extends Form implements CommandListener {

	private Command backCommand;
	private Command saveCommand;
	private TextField nameField;
	private MainMenuCanvas returnScreen = null;
	private JesusMain midlet = null;
	private int score;
	private MainImageCanvas backScreen;
	private MenuCanvas menu;
	private PuzzleCanvas2 puzzle;

	public NameEntryForm(String title, JesusMain midlet,
			MainMenuCanvas returnScreen, int score, MainImageCanvas backScreen) {
		super(title);
		saveCommand = new Command("SAVE", Command.OK, 1);
		backCommand = new Command("BACK", Command.BACK, 2);
		// The maximum length is six characters.
		nameField = new TextField("Name", "", 6, TextField.ANY);
		this.score = score;
		this.midlet = midlet;
		this.returnScreen = returnScreen;
		this.backScreen = backScreen;
		this.append(nameField);
		addCommand(saveCommand);
		addCommand(backCommand);
		setCommandListener(this);
	}

	// The 128x128 version's call: its menu and game, with HighScoreCanvas as the score screen.
	public NameEntryForm(String title, JesusMain midlet, MenuCanvas menu, int score, PuzzleCanvas2 puzzle) {
		this(title, midlet, (MainMenuCanvas) null, score, (MainImageCanvas) null);
		this.menu = menu;
		this.puzzle = puzzle;
	}

	public final void commandAction(Command cmd, Displayable display) {
		RecordStore rs = null;
		if (cmd == backCommand && menu != null) {
			menu.updateLayout();
			midlet.setDisplayable(puzzle);
		} else if (cmd == backCommand) {
			returnScreen.updateLayout();
			midlet.setDisplayable(backScreen);
		} else if (cmd == saveCommand) {

			// A blank or whitespace-only name shows an alert and keeps the entered text for
			// another try.
			if (nameField.getString().trim().equals("")) {
				midlet.setDisplayable(new Alert("Error", "Invalid Name", null,
						AlertType.INFO));
				return;
			} else {
				byte i, j;
				byte found;
				String[] data = new String[10];

				try {
					rs = RecordStore.openRecordStore("ScoreRs", true);
					for (i = 2; i <= 11; i++) {
						data[i - 2] = new String(rs.getRecord(i));
					}
					found = 0;
					// find the first slot whose score is above the new one or empty
					for (i = 0; i < 10; i++) {
						// Lower scores rank first and a stored 0 marks an empty slot; e.g. stored
						// 5, 8, 0 with a new 7 stops at index 1.
						if ((score < Integer.parseInt(data[i].substring(data[i].lastIndexOf('|') + 1))) || Integer.parseInt(data[i].substring(data[i].lastIndexOf('|') + 1)) == 0) {

							found = 1;
							break;
						}
					}
					if (found == 1) {
						// Shifts entries down from the insertion point, dropping the tenth; in the
						// example 8 moves to index 2 and the new entry takes index 1.
						for (j = 9; j > i; j--) {
							data[j] = data[j - 1];
						}
						data[i] = nameField.getString() + "|" + score;
					}
					for (i = 2; i <= 11; i++) {
						rs.setRecord(i, data[i - 2].getBytes(), 0, (data[i - 2].getBytes()).length);
					}
					rs.closeRecordStore();
				} catch (Exception e) {
					// A record store or parse failure closes the store and keeps the form on
					// screen behind an alert; the score screen shows only after a save.
					if (rs != null)
						try { rs.closeRecordStore(); } catch (Exception closed) { }
					midlet.setDisplayable(new Alert("Error", "Score not saved", null,
							AlertType.ERROR));
					return;
				}
				if (menu != null) {
					menu.updateLayout();
					midlet.setDisplayable(new HighScoreCanvas(midlet, menu, true, puzzle));
					return;
				}
				returnScreen.updateLayout();
				ScoreScreen scoreCanvas = new ScoreScreen(midlet, returnScreen, true, backScreen);
				midlet.setDisplayable(scoreCanvas);
			}
		}
	}

}
