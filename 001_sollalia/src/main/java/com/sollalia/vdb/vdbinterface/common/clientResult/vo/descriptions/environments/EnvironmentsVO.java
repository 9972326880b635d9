/*
 * Wraps a list of EnvironmentVO objects as a VDBObject and renders them as text, one environment
 * per line, or a fixed message when the list is empty.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.environments;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.List;

public class EnvironmentsVO extends VDBObject {

  private static final long serialVersionUID = -5485806139549239906L;

  private List<EnvironmentVO> environments;

  public EnvironmentsVO(List<EnvironmentVO> environments) {
    super();
    this.environments = environments;
  }

  public List<EnvironmentVO> getEnvironments() {
    return this.environments;
  }

  public void setEnvironments(List<EnvironmentVO> environments) {
    this.environments = environments;
  }

  @Override
  public String toString() {
    StringBuilder environmentsAsString = new StringBuilder();
    // The list must not be null here, since isEmpty is called on it without a check, while the
    // constructor and setter accept null.
    if (this.environments.isEmpty()) {
      environmentsAsString.append("No environments were found");
    } else {
      for (EnvironmentVO environment : this.environments) {
        // Each entry is followed by a newline, so two environments A and B print as "A\nB\n", with
        // a trailing newline.
        environmentsAsString = environmentsAsString.append(environment).append('\n');
      }
    }
    return environmentsAsString.toString();
  }
}
