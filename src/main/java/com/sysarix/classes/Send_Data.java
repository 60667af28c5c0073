/*
 * Holds one untyped Gson LinkedTreeMap of parameters behind a plain getter and setter.
 */
package com.sysarix.classes;

import com.google.gson.internal.LinkedTreeMap;

public class Send_Data {

    LinkedTreeMap parameters;

    public LinkedTreeMap getParameters() {
        return parameters;
    }

    public void setParameters(LinkedTreeMap parameters) {
        this.parameters = parameters;
    }
}
