package hydra.tasks;

/**
 * Progress of the lightning dodge.
 */
public enum LightningDodgeState {
    WAITING,
    MOVING,
    DONE
}
