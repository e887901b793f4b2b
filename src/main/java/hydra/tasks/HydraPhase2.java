package hydra.tasks;

/**
 * Progress of the lightning dodge.
 */
public enum HydraPhase2 {
    WAITING,
    MOVING,
    DONE
}
