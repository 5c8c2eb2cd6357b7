/**
 * Named only in the signatures of effects' hooks; nothing in this game hands one on.
 */
public final class Handler {
}
