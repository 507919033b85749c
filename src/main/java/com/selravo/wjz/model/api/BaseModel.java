package com.selravo.wjz.model.api;

import java.io.Serializable;

/**
 * Base of the models exchanged with the server. Serializable, so a model can ride in an Intent.
 */
public class BaseModel implements Serializable {
}
