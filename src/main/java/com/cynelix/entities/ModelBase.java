package com.cynelix.entities;

import java.io.Serializable;

/**
 * Base of the downloaded entities: a numeric id. Serializable so that a subclass keeps its id when
 * it travels in a Bundle.
 */
public class ModelBase implements Serializable {

  private int id;

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }
}
