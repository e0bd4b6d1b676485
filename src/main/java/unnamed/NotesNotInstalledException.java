package unnamed;

import com.ixdaria.afc.lotus.LotusRes;

/** Lotus Notes is not installed on this computer. */
public class NotesNotInstalledException extends LotusException {
	public NotesNotInstalledException() {
		// The message is the localized NOTES_NOT_INSTALLED text from the resources.
		super(getResources().getString(LotusRes.NOTES_NOT_INSTALLED));
	}
}
