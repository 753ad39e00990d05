package android.engine;

/**
 * The engine's Facebook share/like helper. The old main menu only declares a field of this type
 * and never calls it, so it carries no members.
 */
public class FacebookHandler {
}
