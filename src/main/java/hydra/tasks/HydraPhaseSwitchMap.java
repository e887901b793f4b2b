package hydra.tasks;

/**
 * Declares an empty package-private class with no members.
 */
class HydraPhaseSwitchMap {
}
