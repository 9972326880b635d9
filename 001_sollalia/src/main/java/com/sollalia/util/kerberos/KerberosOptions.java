package com.sollalia.util.kerberos;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.ietf.jgss.GSSCredential;

/**
 * Holds the kerberos options.<br>
 * 
 * Provides defaults options for keberos auth.
 * {@link Configuration#getAppConfigurationEntry(String)}.
 * 
 *  
 */
public class KerberosOptions implements Serializable {

  public static final String PARAM_KERBEROS_PASSWROD = "javax.security.auth.login.password";
  public static final String PARAM_KERBEROS_USER = "javax.security.auth.login.name";
  public static final String PARAM_KERBEROS_DEBUG = "debug";
  public static final String PARAM_KERBEROS_DONOTPRONT = "doNotPrompt";
  public static final String PARAM_KERBEROS_KEYTAB = "keyTab";
  public static final String PARAM_KERBEROS_KEYTAB_RESOURCE = "keyTabResource";
  public static final String PARAM_KERBEROS_PRINCIPAL = "principal";
  public static final String PARAM_KERBEROS_RENEWTGT = "renewTGT";
  public static final String PARAM_KERBEROS_STOREKEY = "storeKey";
  public static final String PARAM_KERBEROS_TICKETCACHE = "ticketCache";
  public static final String PARAM_KERBEROS_USEFIRSTPASS = "useFirstPass";
  public static final String PARAM_KERBEROS_USEKEYTAB = "useKeyTab";
  public static final String PARAM_KERBEROS_USETICKETCACHE = "useTicketCache";
  public static final String PARAM_KERBEROS_SERVER_PRINCIPAL = "serverPrincipal";
  public static final String PARAM_KERBEROS_USE_KERBEROS = "useKerberos";
  public static final String PARAM_KERBEROS_CONF_FILE = "kerberosConfigFile";
  public static final String PARAM_KERBEROS_CONF_RESOURCE = "kerberosConfigResource";
  public static final String PARAM_KERBEROS_REFRESH_CONF_FILE = "refreshKrb5Config";
  public static final String PARAM_KRB_CLIENT_TOKEN = "KRBClientToken";
  public static final String PARAM_KERBEROS_USER_GSS_CREDENTIAL = "userGSSCredential";
  public static final String PARAM_KERBEROS_KEEP_GSS_CREDENTIAL = "keepGSSCredential";
  public static final String PARAM_KERBEROS_DISABLE_REFERRALS = "disableReferrals";
    
  public static final String PARAM_USER = "user";
  public static final String PARAM_PASS_WORD = "password";
  

  private static final String[] kerberosParams = { PARAM_KERBEROS_PASSWROD,
          PARAM_PASS_WORD, PARAM_KERBEROS_USER, PARAM_USER, PARAM_KERBEROS_DEBUG, PARAM_KERBEROS_DONOTPRONT,        
          PARAM_KERBEROS_KEYTAB, PARAM_KERBEROS_KEYTAB_RESOURCE, PARAM_KERBEROS_PRINCIPAL, PARAM_KERBEROS_RENEWTGT, PARAM_KERBEROS_STOREKEY,
          PARAM_KERBEROS_TICKETCACHE, PARAM_KERBEROS_USEFIRSTPASS, PARAM_KERBEROS_USEKEYTAB, 
          PARAM_KERBEROS_USETICKETCACHE, PARAM_KERBEROS_SERVER_PRINCIPAL, 
          PARAM_KERBEROS_CONF_FILE, PARAM_KERBEROS_REFRESH_CONF_FILE, PARAM_KERBEROS_USER_GSS_CREDENTIAL,
          PARAM_KERBEROS_CONF_RESOURCE, PARAM_KERBEROS_DISABLE_REFERRALS };

  /** Please see doc for {@link com.sun.security.auth.module.Krb5LoginModule}. */
  private boolean debug = false;
  private boolean doNotPrompt = true;
  private boolean isInitiator = true;
  private String keyTab = null;
  private String keyTabResource = null;
  private String principal = null;

  private boolean renewTGT = false;
  private boolean storeKey = false;
  private String ticketCache = null;
  private boolean useFirstPass = true;
  private boolean useKeyTab = false;
  private String userName = null;
  private String userPassword = null;
  private boolean useTicketCache = false;
  private String serverPrincipal = null;
  private String kerberosConfigFile = null;
  private String kerberosConfigResource = null;
  private boolean refreshKrb5Config= true;
  private GSSCredential userGSSCredential = null;
  private boolean disableReferrals = true;


  public KerberosOptions(Properties properties, String prefix) {

    if (properties == null) {

      return;
    }

    final Object gssCred;
    if (Boolean.valueOf(properties.getProperty(PARAM_KERBEROS_KEEP_GSS_CREDENTIAL, "false"))) {

    	// We leave the user GSS credential in the property object, in case the caller wants to keep using the same
      // credential (in case it's a delegated credential, it can re-authenticate itself when the credential expires)
      gssCred = properties.get(PARAM_KERBEROS_USER_GSS_CREDENTIAL);
    } else {

    	// If we don't keep it, we extract it from the property object, so noone can change the used credential
      gssCred = properties.remove(PARAM_KERBEROS_USER_GSS_CREDENTIAL);
    }

    if (gssCred != null) {

    	if (!(gssCred instanceof GSSCredential)) {
    		throw new IllegalArgumentException("userGSSCredential does not contains a valid GSSCredential object");
    	}
      this.userGSSCredential = (GSSCredential) gssCred;
    }

    String param = null;
    for (String paramName : KerberosOptions.kerberosParams) {

      param = properties.getProperty(StringUtils.isNotEmpty(prefix) ? prefix + paramName : paramName);
      if (StringUtils.isNotEmpty(param)) {

        switch (paramName) {
          case PARAM_KERBEROS_PASSWROD:
          case PARAM_PASS_WORD:
            if (this.userPassword == null) {
              this.userPassword = param;
            }
            break;
          case PARAM_KERBEROS_USER:
          case PARAM_USER:
            if (this.userName == null) {
            	this.userName = param.trim();
            }
            break;
          case PARAM_KERBEROS_DEBUG:
            this.debug = Boolean.parseBoolean(param);
            break;
          case PARAM_KERBEROS_DONOTPRONT:
            this.doNotPrompt = Boolean.parseBoolean(param);
            break;
          case PARAM_KERBEROS_KEYTAB:
            this.keyTab = param.trim();
            break;
          case PARAM_KERBEROS_KEYTAB_RESOURCE:
            this.keyTabResource = param.trim();
            break;
          case PARAM_KERBEROS_PRINCIPAL:
            this.principal = param.trim();
            break;
          case PARAM_KERBEROS_RENEWTGT:
            this.renewTGT = Boolean.parseBoolean(param);
            break;
          case PARAM_KERBEROS_STOREKEY:
            this.storeKey = Boolean.parseBoolean(param);
            break;
          case PARAM_KERBEROS_TICKETCACHE:
            this.ticketCache = param.trim();
            break;
          case PARAM_KERBEROS_USEFIRSTPASS:
            this.useFirstPass = Boolean.parseBoolean(param);
            break;
          case PARAM_KERBEROS_USEKEYTAB:
            this.useKeyTab = Boolean.parseBoolean(param);
            break;
          case PARAM_KERBEROS_USETICKETCACHE:
            this.useTicketCache = Boolean.parseBoolean(param);
            break;
          case PARAM_KERBEROS_SERVER_PRINCIPAL:
            this.serverPrincipal = param.trim();
            break;
          case PARAM_KERBEROS_CONF_FILE:
            this.kerberosConfigFile = param.trim();
            break;
          case PARAM_KERBEROS_CONF_RESOURCE:
            this.kerberosConfigResource = param.trim();
            break;
          case PARAM_KERBEROS_REFRESH_CONF_FILE:
            this.refreshKrb5Config = Boolean.parseBoolean(param);
            break;
          case PARAM_KERBEROS_DISABLE_REFERRALS:
            this.disableReferrals = Boolean.parseBoolean(param);
            break;
          default:

            break;
        }
      }
    }
    if( this.useKeyTab || this.useTicketCache ) {
      this.useFirstPass = false;
    }
  }

  public KerberosOptions() {
    super();
  }

  public Map<String, String> getOptions() {

    final Map<String, String> ret = new HashMap<String, String>();

    ret.put("debug", String.valueOf(this.debug));
    ret.put("doNotPrompt", String.valueOf(this.doNotPrompt));

    ret.put("renewTGT", String.valueOf(this.renewTGT));
    ret.put("storeKey", String.valueOf(this.storeKey));
    ret.put("useFirstPass", String.valueOf(this.useFirstPass));
    ret.put("useKeyTab", String.valueOf(this.useKeyTab));
    ret.put("useTicketCache", String.valueOf(this.useTicketCache));
    ret.put("refreshKrb5Config", String.valueOf(this.refreshKrb5Config));
    ret.put("disableReferrals", String.valueOf(this.disableReferrals));
    ret.put("isInitiator", String.valueOf(this.isInitiator));

    if (this.keyTab != null) {

      ret.put("keyTab", this.keyTab);
    }

    if (this.keyTabResource != null) {

      ret.put("keyTabResource", this.keyTabResource);
    }

    if (this.principal != null) {

      ret.put("principal", this.principal);
    }

    if (this.ticketCache != null) {

      ret.put("ticketCache", this.ticketCache);
    }

    return ret;

  }

    public Map<String, Object> getSharedState() {

    final Map<String, Object> ret = new HashMap<String, Object>();

    if (this.userName != null) {

      ret.put(PARAM_KERBEROS_USER, this.userName);
    }
    if (this.userPassword != null) {

      ret.put(PARAM_KERBEROS_PASSWROD, this.userPassword.toCharArray());
    }

    return ret;

  }

  /**
   * Debug mode. When debug is true extra information messages are sent to standard output stream.
   * @return
   */
  public boolean isDebug() {

    return this.debug;
  }

  /**
   * @see {@link KerberosOptions#isDebug()}
   * @param debug
   */
  public void setDebug(boolean debug) {

    this.debug = debug;
  }

  /**
   * Do not prompt for the password or keytab
   * @return
   */
  public boolean isDoNotPrompt() {

    return this.doNotPrompt;
  }

  /**
   * @see {@link KerberosOptions#isDoNotPrompt()}
   * @param doNotPrompt
   */
  public void setDoNotPrompt(boolean doNotPrompt) {

    this.doNotPrompt = doNotPrompt;
  }

  /**
   * Path and file name of the keytab file from which the principal's key should be taken. keyTab is
   * used only if storeKey is set to true. Depending on the operating system, the keyTab option
   * might have to be followed by a path in URL format. For instance, the user.dir property can be
   * referenced by the following URL format: example.keytab.<br>
   * Absolute File Referencing : If the keyTab file is on the file system, and not located in the
   * user's directory, a normalized path must be entered.
   * @return
   */
  public String getKeyTab() {

    return this.keyTab;
  }

  /**
   * @see {@link KerberosOptions#getKeyTab()}
   * @param keyTab
   */
  public void setKeyTab(String keyTab) {

    this.keyTab = keyTab;
  }

  public String getUserPassword() {

    return this.userPassword;
  }

  public void setUserPassword(String userPassword) {

    this.userPassword = userPassword;
  }

  /**
   * The principal name is required. For example, if TEST1.SUN.COM is the realm for a certain KDC
   * server (a Kerberos Key Distribution Center), and SIMPLE-USER is the authenticating user name,
   * then SIMPLE-USER/test1.sun.com@TEST1.SUN.COM, SIMPLE-USER/TEST1.SUN.COM@TEST1.SUN.COM, or just
   * SIMPLE-USER@TEST1.SUN.COMcould be placed in the principal option. <br>
   * principal can be used when:
   * <ul>
   * <li>storeKey = true keyTab</li>
   * <li>=true (one of its three forms)</li>
   * <li>useTicketCache = true (3)</li>
   * </ul>
   * <b>Note:</b> It is not possible to specify the realm Kerberos 5 requires that a realm name be
   * specified. Use a valid realm name if the host defaults to the realm of the Kerberos KDC server.
   * @return
   */
  public String getPrincipal() {

    return this.principal;
  }

  /**
   * @see {@link KerberosOptions#getPrincipal()}
   * @param principal
   */
  public void setPrincipal(String principal) {

    this.principal = principal;
  }

  /**
   * If true, a login task attempts to renew, or extend, the Ticket Granting Ticket (ticketCache).
   * The default is false.
   * @return
   */
  public boolean isRenewTGT() {

    return this.renewTGT;
  }

  /**
   * @see {@link KerberosOptions#isRenewTGT()}
   * @param renewTGT
   */
  public void setRenewTGT(boolean renewTGT) {

    this.renewTGT = renewTGT;
  }

  /**
   * If true, the principal's secret key is registered in the Subject's private credentials table.
   * If useKeyTab is also true, then the principal's key is taken from the keyTab file specified.
   * Otherwise, storeKey attempts to use the key based on the password given to the module. If a
   * keyTab file is used, then when key is needed (i.e., when the justAuthenticated field is true
   * in the module and the isInitiator field is true), the algorithm first attempts to search
   * through the private credentials table of the Subject to see if a shared key is already there.
   * If there is not a shared key, then the process to obtain one is continued by looking through
   * the KeyTab file. The file's name can be indicated by the keyTab option or specified by the
   * KRB5_KTNAME environment variable. If it is not specified, /etc/krb5/krb5.keytab is assumed in
   * the Solaris Operating System. Solaris uses ktab.keytab and the location specified by the
   * user.home property for Windows operating systems. The default for storeKey is false.
   * @return
   */
  public boolean isStoreKey() {

    return this.storeKey;
  }

  /**
   * @see {@link KerberosOptions#isStoreKey()}
   * @param storeKey
   */
  public void setStoreKey(boolean storeKey) {

    this.storeKey = storeKey;
  }

  /**
   * Indicates the name of the cache used to get the Ticket Granting Ticket. The default value is
   * the result of:
   * 
   * <pre>
   * 
   * 
   *     new File(System.getProperty("user.home"),".KRB5CC");
   * 
   * 
   * </pre>
   * 
   * which depends how user home is defined. See Kerberos Requirements for Windows to understand
   * what is the location.<br>
   * Setting useTicketCache to false allows for the use of a system default ticketCache. The
   * location can be specified by the KRB5CCNAME environment variable. See the Kerberos
   * documentation for information on how to obtain a TGT using the kinit command.<br>
   * When klist is used to list the tickets in the cache, the principal appears in the following
   * format: KRB5CCNAME: FILE.C:/temp/krb5cc_random893489389. Use the principal property to
   * configure the principal.
   * @return
   */
  public String getTicketCacheName() {

    return this.ticketCache;
  }

  /**
   * @see {@link KerberosOptions#getTicketCacheName()}
   * @param ticketCacheName
   */
  public void setTicketCacheName(String ticketCacheName) {

    this.ticketCache = ticketCacheName;
  }

  /**
   * True if the module should retrieve the password from the shared state if a name and password
   * was stored during initialization. If no password is found or this value is false, the user is
   * prompted for the password. This option helps with a "stacking" scenario, where there is more
   * than one module implementation. For example, a particular LoginModule may be configured to
   * always attempt login, but not be able to authenticate any user. If a user successfully
   * authenticates in this scenario, by setting useFirstPass, the user is not prompted again,
   * thereby simplifying the authentication process. Also note that the keyTab and password cannot
   * be used at the same time. The default is true; it is set to false when useKeyTab or
   * useTicketCache is enabled.
   * @return
   */
  public boolean isUseFirstPass() {

    return this.useFirstPass;
  }

  /**
   * @see {@link KerberosOptions#isUseFirstPass()}
   * @param useFirstPass
   */
  public void setUseFirstPass(boolean useFirstPass) {

    this.useFirstPass = useFirstPass;
  }

  /**
   * True if, instead of a password, the keytab file indicated by keyTab used to acquire the
   * principal's key. The default value is false. See the ticketCache and keyTab descriptions for
   * more information.
   * @return
   */
  public boolean isUseKeyTab() {

    return this.useKeyTab;
  }

  /**
   * @see {@link KerberosOptions#isUseKeyTab()}
   * @param useKeyTab
   */
  public void setUseKeyTab(boolean useKeyTab) {

    this.useKeyTab = useKeyTab;
  }

  /**
   * User's name that can be used as alternative credential to authenticate via Kerberos against the
   * database. Can be used to relay in username/password for Kerberos authentication . The default
   * is null.
   * @return
   */
  public String getUserName() {

    return this.userName;
  }

  /**
   * @see {@link KerberosOptions#getUserName()}
   * @param userName
   */
  public void setUserName(String userName) {

    this.userName = userName;
  }

  /**
   * The location of the Ticket Granting Ticket cache. The default value is the result of:
   * 
   * <pre>
   * 
   * 
   *     new File(System.getProperty("user.home"),".KRB5CC");
   * 
   * 
   * </pre>
   * 
   * Setting useTicketCache to false allows for the use of a system default ticketCache. The
   * location can be specified by the KRB5CCNAME environment variable. See the Kerberos
   * documentation for information on how to obtain a TGT using the kinit command.
   * @return
   */
  public boolean isUseTicketCache() {

    return this.useTicketCache;
  }

  /**
   * @see {@link KerberosOptions#isUseTicketCache()}
   * @param useTicketCache
   */
  public void setUseTicketCache(boolean useTicketCache) {

    this.useTicketCache = useTicketCache;
  }

  /**
   * The service principal name
   * @param serverPrincipal
   */
  public void setServerPrincipal(String serverPrincipal) {

    this.serverPrincipal = serverPrincipal;
  }

  public String getServerPrincipal() {

    return this.serverPrincipal;
  }

  /**
   * Path of the Kerberos configuration file, used as java.security.krb5.conf
   * @param kerberosConfigFile
   */
  public void setkerberosConfigFile(String kerberosConfigFile) {

    this.kerberosConfigFile = kerberosConfigFile;
  }

  public String getkerberosConfigFile() {

    return this.kerberosConfigFile;
  }

  /**
   * Absolute file reference passed from Server to the driver. If the keyTab file is on the file
   * system, and not located in the user's directory, a normalized path must be entered.
   * @see {@link KerberosOptions#getKeyTab()}
   * @return
   */
  public String getKeyTabResource() {

    return this.keyTabResource;
  }

  /**
   * Absolute file reference passed from server to driver
   * @param keyTabResource
   */
  public void setKeyTabResource(String keyTabResource) {

    this.keyTabResource = keyTabResource;
  }

  /**
   * Absolute file reference passed from Server to the driver. If the krb5.conf file is on the file
   * system, and not located in the user's directory, a normalized path must be entered.
   * @return
   */
  public String getKerberosConfigResource() {

    return this.kerberosConfigResource;
  }

  /**
   * Absolute file reference passed from server to driver
   * @param kerberosConfigResource
   */
  public void setKerberosConfigResource(String kerberosConfigResource) {

    this.kerberosConfigResource = kerberosConfigResource;
  }

  /**
   * @return true if it is client-side. No-server side condition
   */
  public boolean isInitiator() {

    return this.isInitiator;
  }

  /**
   * Only no-server side will have isInitiator=true
   * @param isInitiator
   */
  public void setInitiator(boolean isInitiator) {

    this.isInitiator = isInitiator;
  }

  public boolean isRefreshKrb5Config() {

    return this.refreshKrb5Config;
  }

  public void setRefreshKrb5Config(boolean refreshKrb5Config) {

    this.refreshKrb5Config = refreshKrb5Config;
  }

  public GSSCredential getUserGSSCredential() {

	    return this.userGSSCredential;
	  }

  public void setDisableReferrals(boolean disableReferrals) {
	  this.disableReferrals = disableReferrals;
  }

  public boolean isDisableReferrals() {

    return this.disableReferrals;
  }

}
