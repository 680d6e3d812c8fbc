package d.a.b.b;

/**
 * Type returned by the SavedStateHandle builder's a(). It declares no members.
 */
public interface e_2 {}
