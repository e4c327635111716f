/*
 * Declares only a nested listener, with callbacks for value, update and change events of several
 * types plus completion; ValueSource itself has no methods.
 */
package unnamed;

/**
 * A source of values that reports them to a listener.
 */
public interface ValueSource {
    interface ValueListener {
        void onDoubleValue(double value);
        void onFloatValue(float value);
        void onIntValue(int value);
        void onStringValue(String value);
        void onFloatUpdate(float value);
        void onIntUpdate(int value);
        void onStringUpdate(String value);
        void onIntChange(int value);
        void onStringChange(String newValue);
        void onComplete();
    }
}
