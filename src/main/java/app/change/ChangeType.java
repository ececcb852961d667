package app.change;

enum ChangeType {
	ADD, REMOVE;

	/**
	 * Built once at class load from values(), in declaration order.
	 */
	private static final q51.a_2 ALL_ACTIONS = q51.b_2.a(values());
}
