package unnamed;

/**
 * Holds no members.
 */
class PlaceholderStub {}
