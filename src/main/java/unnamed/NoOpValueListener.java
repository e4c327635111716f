/*
 * Supplies empty bodies for ten ValueSource.ValueListener callbacks, so subclasses override only
 * the ones they need. Being abstract, it cannot be instantiated directly.
 */
package unnamed;

public abstract class NoOpValueListener implements ValueSource.ValueListener {
    @Override
    public void onDoubleValue(double value) {}
    @Override
    public void onFloatValue(float value) {}
    @Override
    public void onIntValue(int value) {}
    @Override
    public void onStringValue(String value) {}
    @Override
    public void onFloatUpdate(float value) {}
    @Override
    public void onIntUpdate(int value) {}
    @Override
    public void onStringUpdate(String value) {}
    @Override
    public void onIntChange(int value) {}
    @Override
    public void onStringChange(String newValue) {}
    @Override
    public void onComplete() {}
}
