// Stand-in for appcompat-v7 (support action bar): the type only, since the code just declares a field of it.
package android.support.v7.app;

public abstract class ActionBar {
}
