package unnamed;

/** The Lotus Domino data type of a Lotus set. */
public class DominoConst {
	public static final String TYPE = "Lotus Domino";
}
