/*
 * A serializable marker type with no fields or methods.
 */
package com.solrirel.basemodule.bean;

import java.io.Serializable;

public class JsJsonBean implements Serializable {
}
