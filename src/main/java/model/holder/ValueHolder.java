/*
 * Holds one value. The constructor accepts any Object, but setValue accepts only an ItemSelector.
 */
package model.holder;

import selection.ItemSelector;

public class ValueHolder
{
    public Object value;
    public ValueHolder(Object value)
    {
        this.value = value;
    }

    public Object getValue()
    {
        return value;
    }

    public void setValue(ItemSelector value)
    {
        this.value = value;
    }
}
