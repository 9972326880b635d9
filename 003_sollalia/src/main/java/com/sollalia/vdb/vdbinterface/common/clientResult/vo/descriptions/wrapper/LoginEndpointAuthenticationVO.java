/*
 * Holds an HTTP route and an ordered list of mappings, each pairing a login-side cookie or header
 * name with a target cookie, header or interpolation-variable name. The query methods walk that
 * list, filter it by target type and return new sets of target names for interpolation variables
 * or headers, or test a single name. The mapping list is copied when set but returned live by its
 * getter, and clone shares both the route and the list with the original.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import com.sollalia.shaded.org.apache.commons.collections4.CollectionUtils;

import java.io.Serializable;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class LoginEndpointAuthenticationVO implements Serializable, Cloneable {

    private static final long serialVersionUID = 8877257161147143478L;

    private HTTPRouteVO loginEndpointRoute;
    /**
     * Stays null until setLoginEndpointMapping runs, and every query method treats null like an
     * empty list.
     */
    private LinkedList<LoginEndpointMappingVO> loginEndpointMapping = null;

	/**
	 * Shallow copy: the clone points at the same route and the same LinkedList, so adding or
	 * removing mappings through one is seen by the other.
	 */
	@Override
	public LoginEndpointAuthenticationVO clone() {
		try{
			LoginEndpointAuthenticationVO o = (LoginEndpointAuthenticationVO)super.clone();
			o.loginEndpointRoute = this.loginEndpointRoute;
			o.loginEndpointMapping = this.loginEndpointMapping; 
			return o;
		}catch(CloneNotSupportedException e){
			// Cannot happen, since the class implements Cloneable and Object.clone therefore
			// succeeds.
			throw new InternalError();
		}
	}

	public boolean isLoginEndpointInterpolationVar(final String varName) {
		
		if (CollectionUtils.isEmpty(this.loginEndpointMapping)) {
			return false;
		}
		
		for (LoginEndpointMappingVO loginEndpointMappingVO : this.loginEndpointMapping) {
		    if (loginEndpointMappingVO.getTargetName().equalsIgnoreCase(varName)) {
		        return true;
		    }
		}
		return false;
	}

  /**
   * @return the set of login variables, as {@code String} with the leading '@'.
   */
  public Set<String> getLoginEndpointInterpolationVars() {
        // Same as passing true and false: names keep their stored case and gain a leading '@'.
        return getLoginEndpointInterpolationVars(true, false);
    }

    /**
     * @param addAtSymbol Add the leading '@' at the beginning of every variable.
     * @param upperCase Uppers the variable.
     * @return  the set of login variables, as {@code String}.
     */
    public Set<String> getLoginEndpointInterpolationVars(final boolean addAtSymbol, final boolean upperCase) {
        // A new set is built on each call. Because it is a set, equal results collapse: for
        // example, targets 'id' and 'ID' with upperCase true give the single entry '@ID'.
        Set<String> loginEndpointInterpolationVars = new HashSet<>();

        if (CollectionUtils.isNotEmpty(this.loginEndpointMapping)) {

            for (LoginEndpointMappingVO loginEndpointMappingVO : this.loginEndpointMapping) {

                // Only mappings whose target type is INTERPOLATION_VAR contribute; cookie and
                // header targets are skipped.
                if (LoginEndpointMappingVO.TargetEndpointType.INTERPOLATION_VAR.equals(loginEndpointMappingVO.getTargetEndpointType())) {
                    String targetName = loginEndpointMappingVO.getTargetName();
                    // Example: target name 'token' yields '@token' for (true, false), 'TOKEN' for
                    // (false, true) and '@TOKEN' for (true, true).
                    loginEndpointInterpolationVars.add((addAtSymbol ? "@":"") + (upperCase ? targetName.toUpperCase() : targetName));
                }
            }
        }

        return loginEndpointInterpolationVars;
    }

	public Set<String> getLoginEndpointTargetHeaders() {
	    Set<String> loginEndpointTargetHeaders = new HashSet<>();

		if (CollectionUtils.isNotEmpty(this.loginEndpointMapping)) {
			for (LoginEndpointMappingVO loginEndpointMappingVO : this.loginEndpointMapping) {
				// Header targets only. Names are returned as stored, with no '@' and no case
				// change, in a new set.
				if (LoginEndpointMappingVO.TargetEndpointType.HEADER.equals(loginEndpointMappingVO.getTargetEndpointType())) {
					loginEndpointTargetHeaders.add(loginEndpointMappingVO.getTargetName());
				}
			}
		}

		return loginEndpointTargetHeaders;
	}

    public HTTPRouteVO getLoginEndpointRoute() {
        return this.loginEndpointRoute;
    }

    public void setLoginEndpointRoute(final HTTPRouteVO loginEndpointRoute) {
        this.loginEndpointRoute = loginEndpointRoute;
    }

    /**
     * Returns the internal list, so changes made through it alter this object and any clone that
     * shares the list.
     */
    public List<LoginEndpointMappingVO> getLoginEndpointMapping() {
        return this.loginEndpointMapping;
    }

    public void setLoginEndpointMapping(final List<LoginEndpointMappingVO> loginEndpointMapping) {
        // Copies the argument into a new LinkedList, so later changes to the caller's list are not
        // seen here. A null argument makes the LinkedList constructor throw NullPointerException.
        this.loginEndpointMapping = new LinkedList<>(loginEndpointMapping);
    }


    /**
     * One mapping from a login-side name, of type cookie or header, to a target name of type
     * cookie, header or interpolation variable.
     */
    public static class LoginEndpointMappingVO implements java.io.Serializable, Cloneable {

        private static final long serialVersionUID = 78246359284982743L;

        public enum LoginEndpointType { COOKIE, HEADER }
        /**
         * INTERPOLATION_VAR exists only on the target side. The outer class selects it in
         * getLoginEndpointInterpolationVars and selects HEADER in getLoginEndpointTargetHeaders.
         */
        public enum TargetEndpointType { COOKIE, HEADER, INTERPOLATION_VAR }

        private LoginEndpointType loginEndpointType;
        private String loginEndpointName;
        private TargetEndpointType targetEndpointType;
        private String targetName;

		/**
		 * Leaves every field null until the setters fill them.
		 */
		public LoginEndpointMappingVO(){
        
		}

		public LoginEndpointMappingVO(final LoginEndpointType loginEndpointType, final String loginEndpointName, final TargetEndpointType targetEndpointType, final String targetName){
			this.loginEndpointType = loginEndpointType;
			this.loginEndpointName = loginEndpointName;
			this.targetEndpointType = targetEndpointType;
			this.targetName = targetName;
		}
		
		/**
		 * All four fields are strings or enum constants, so the copy shares no mutable state with
		 * the original.
		 */
		@Override
		public LoginEndpointMappingVO clone() {
			try {
				LoginEndpointMappingVO clone = (LoginEndpointMappingVO)super.clone();
				clone.setTargetName(getTargetName());
				clone.setTargetEndpointType(getTargetEndpointType());
				clone.setLoginEndpointName(getLoginEndpointName());
				clone.setLoginEndpointType(getLoginEndpointType());
				return clone;
			} catch (CloneNotSupportedException e) {
				// Unreachable, since this class implements Cloneable.
				throw new AssertionError();
			}
		}
		
        public String getTargetName() {
            return this.targetName;
        }

        public void setTargetName(final String targetName) {
            this.targetName = targetName;
        }

        public String getLoginEndpointName() {
            return this.loginEndpointName;
        }

        public void setLoginEndpointName(final String loginEndpointName) {
            this.loginEndpointName = loginEndpointName;
        }

        public TargetEndpointType getTargetEndpointType() {
            return this.targetEndpointType;
        }

        public void setTargetEndpointType(final TargetEndpointType targetEndpointType) {
            this.targetEndpointType = targetEndpointType;
        }

		public LoginEndpointType getLoginEndpointType() {
			return loginEndpointType;
		}

		public void setLoginEndpointType(LoginEndpointType endpointType) {
			this.loginEndpointType = endpointType;
		}

    }
}
