/*
 * Empty serializable class that declares no fields or methods.
 */
package com.selravo.wjz.model.view;

import java.io.Serializable;

public class PlaceholderSerializableA implements Serializable {
}
