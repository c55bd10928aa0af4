/*
 * Stores one string value as a LitePal DataSupport record that can also be serialized.
 */
package javabean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class SaveBean extends DataSupport implements Serializable {

    private String saveValue;

    public String getSaveValue() {
        return saveValue;
    }

    public void setSaveValue(String saveValue) {
        this.saveValue = saveValue;
    }
}
