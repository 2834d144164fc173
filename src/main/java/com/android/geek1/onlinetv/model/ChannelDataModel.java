/*
 * Getters only; nodelist stays null when the reply lacks it, and it keeps the order parsed.
 */
package com.android.geek1.onlinetv.model;

import java.util.List;

/**
 * The gslb service's reply for a stream: the nodes that serve it, in the order to try them.
 */
public class ChannelDataModel {
  private List<NodeModel> nodelist;

  public List<NodeModel> getNodelist() {
    return nodelist;
  }
}
