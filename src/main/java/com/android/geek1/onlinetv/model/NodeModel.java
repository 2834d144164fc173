/*
 * Holds seven independent String values for one record, each read and written through its own
 * getter and setter with no checks, so any field may be null or empty.
 */
package com.android.geek1.onlinetv.model;

public class NodeModel {
  private String gone;
  private String pool;
  private String detail;
  private String playlevel;
  private String slicetime;
  private String leavetime;
  /**
   * All seven values stay raw strings, and nothing here parses, trims or converts them.
   */
  private String location;

  /**
   * Leaves every field null until its setter runs.
   */
  public NodeModel() {}

  public String getGone() {
    return gone;
  }

  public void setGone(String gone) {
    this.gone = gone;
  }

  public String getPool() {
    return pool;
  }

  public void setPool(String pool) {
    this.pool = pool;
  }

  public String getDetail() {
    return detail;
  }

  public void setDetail(String detail) {
    this.detail = detail;
  }

  public String getPlaylevel() {
    return playlevel;
  }

  public void setPlaylevel(String playlevel) {
    this.playlevel = playlevel;
  }

  public String getSlicetime() {
    return slicetime;
  }

  public void setSlicetime(String slicetime) {
    this.slicetime = slicetime;
  }

  public String getLeavetime() {
    return leavetime;
  }

  public void setLeavetime(String leavetime) {
    this.leavetime = leavetime;
  }

  public String getLocation() {
    return location;
  }

  /**
   * Strings are immutable, so keeping the caller's reference cannot let outside code change this
   * value later.
   */
  public void setLocation(String location) {
    this.location = location;
  }

}
