package unnamed;

import com.ixdaria.afc.lotus.LotusRes;

/** Lotus Domino is not installed on this computer. */
public class DominoNotInstalledException extends LotusException {
	public DominoNotInstalledException() {
		// The message is the localized Lotus text for a missing Domino install.
		super(getResources().getString(LotusRes.DOMINO_NOT_INSTALLED));
	}
}
