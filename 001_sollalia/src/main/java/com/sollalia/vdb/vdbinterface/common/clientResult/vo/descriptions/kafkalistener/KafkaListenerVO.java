/*
 * Mutable value holder for a Kafka listener definition: broker connection, authentication,
 * consumer group, input, reply and dead-letter topics, the query run on messages, message formats
 * and placement data such as database and folder. Every field is set and read through plain
 * accessors with no validation or cross-field checks, so any combination of values can be stored.
 * It extends VDBObject but keeps the name in its own field. toString renders every field into one
 * string.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.kafkalistener;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.Map;

/**
 * Class that represents a Kafka Listener
 */
public class KafkaListenerVO extends VDBObject {

    /**
     * Fixed serial version, so serialized instances stay compatible with Java serialization as
     * long as this value is unchanged; edit it only when the serialized form is meant to change.
     */
    protected static final long serialVersionUID = 964742782678605794L;

    public static final String LISTENER_EXPRESSION = "LISTENEREXPRESSION";

    private String groupId;

    /**
     * Holds the listener name; getName and setName are overridden to use this field instead of any
     * name storage in VDBObject.
     */
    private String name;

    /**
     * server list following the convention: 'IP1:PORT1,IP2:PORT2,IP3:PORT3,...'
     */
    private String server;

    /**
     * Authentication mode, one of NONE, SASL_PLAINTEXT or SASL_GSSAPI; it is left null until set,
     * and toString then prints it as null.
     */
    private KafkaAuth kafkaAuth;

    /**
     * Kafka Topic where the reply of the messages processed is sent
     */
    private String listenerReplyTopic = null;

    /**
     * Defaults to false and sits beside listenerReplyTopic; nothing in this class ties the two
     * together, so callers must keep them consistent.
     */
    private boolean listenerIgnoreReplyTopic = false;

    /**
     * Kafka Topic to read messages from
     */
    private String listenerInputTopic = null;

    /**
     * Defaults to false and is read through getMsgContainVarValue, a get-style getter, unlike the
     * is-style getters of the other boolean fields here.
     */
    private boolean msgContainVarValue = false;

    /**
     * the parametrized query to execute
     */
    private String query = null;

    /**
     * the input format of the messages processed. It can be binary or plain
     */
    private InputTypeListener inputType;

    /**
     * the output format of the messages processed. It can be set to binary, xml or json
     */
    private OutputTypeListener outputType;

    /**
     * Boxed Integer, so it stays null when never set, unlike the primitive flags; callers unboxing
     * getChunkSize must handle that null.
     */
    private Integer chunkSize;

    /**
     * dlq topic of this Listener
     */
    private String dlq;

    /**
     * a set of KafkaConfiguration Properties for this Kafka Listener
     */
    private Map<String, String> configurationProperties = null;

    /**
     * the database this listener is associated to
     */
    private String databaseName;

    /**
     * the user for the Kafka Listener for this VDP instance
     */
    private String vdpUser;

    /**
     * indicates whether this Kafka Listener is active
     */
    private boolean active = false;

    /**
     * Defaults to false and is set independently of kafkaAuth; neither setter changes the other
     * field.
     */
    private boolean ssl = false;

    private String folder = null;

    private String description = null;

    /**
     * the element properties (like path, version ...)
     */
    private ElementPropertiesVO elementProperties;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Reads this class's own name field; setName below writes the same field, so the two overrides
     * must change together.
     */
    @Override
    public String getName() {
        return name;
    }


    public String getDlq() {
        return dlq;
    }

    public void setDlq(String dlq) {
        this.dlq = dlq;
    }

    public boolean isSsl() {
        return ssl;
    }

    public void setSsl(boolean ssl) {
        this.ssl = ssl;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public String getListenerReplyTopic() {
        return listenerReplyTopic;
    }

    public void setListenerReplyTopic(String listenerReplyTopic) {
        this.listenerReplyTopic = listenerReplyTopic;
    }

    public boolean isListenerIgnoreReplyTopic() {
        return listenerIgnoreReplyTopic;
    }

    public void setListenerIgnoreReplyTopic(boolean listenerIgnoreReplyTopic) {
        this.listenerIgnoreReplyTopic = listenerIgnoreReplyTopic;
    }

    public String getListenerInputTopic() {
        return listenerInputTopic;
    }

    public void setListenerInputTopic(String listenerInputTopic) {
        this.listenerInputTopic = listenerInputTopic;
    }

    public Map<String, String> getConfigurationProperties() {
        return configurationProperties;
    }

    public void setConfigurationProperties(Map<String, String> configurationProperties) {
        this.configurationProperties = configurationProperties;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }

    public String getVdpUser() {
        return vdpUser;
    }

    public void setVdpUser(String vdpUser) {
        this.vdpUser = vdpUser;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getQuery() {
        return query;
    }

    /**
     * Uses the get prefix rather than is, so code that looks up the boolean by an
     * isMsgContainVarValue name will not find it.
     */
    public boolean getMsgContainVarValue() {
        return msgContainVarValue;
    }

    public void setMsgContainVarValue(boolean msgContainVarValue) {
        this.msgContainVarValue = msgContainVarValue;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public OutputTypeListener getOutputType() {
        return outputType;
    }

    public void setOutputType(OutputTypeListener outputType) {
        this.outputType = outputType;
    }

    public InputTypeListener getInputType() {
        return inputType;
    }

    public void setInputType(InputTypeListener inputType) {
        this.inputType = inputType;
    }

    public ElementPropertiesVO getElementProperties() {
        return elementProperties;
    }

    public void setElementProperties(ElementPropertiesVO elementProperties) {
        this.elementProperties = elementProperties;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public KafkaAuth getKafkaAuth() {
        return kafkaAuth;
    }

    public void setKafkaAuth(KafkaAuth kafkaAuth) {
        this.kafkaAuth = kafkaAuth;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the Chunk Size
     */
    public Integer getChunkSize() {
        return chunkSize;
    }

    /**
     * @param chunkSize the Chunk size
     */
    public void setChunkSize(Integer chunkSize) {
        this.chunkSize = chunkSize;
    }


    /**
     * Message formats accepted on input; the inputType field stays null until setInputType is
     * called.
     */
    public static enum InputTypeListener {
        BINARY,
        PLAIN
    }

    /**
     * Message formats produced on output; the outputType field stays null until setOutputType is
     * called.
     */
    public static enum OutputTypeListener {
        XML,
        JSON,
        BINARY
    }

    public static enum KafkaAuth{
        NONE,
        SASL_PLAINTEXT,
        SASL_GSSAPI
    }

    /**
     * Builds a one-line dump of every field, quoting string fields in single quotes and printing
     * nulls as the literal null. The map is rendered through its own toString, so every
     * configuration property value appears in the output.
     */
    @Override
    public String toString() {
        return "KafkaListenerVO{" +
                "groupId='" + groupId + '\'' +
                ", name='" + name + '\'' +
                ", server='" + server + '\'' +
                ", kafkaAuth=" + kafkaAuth +
                ", listenerReplyTopic='" + listenerReplyTopic + '\'' +
                ", listenerIgnoreReplyTopic=" + listenerIgnoreReplyTopic +
                ", listenerInputTopic='" + listenerInputTopic + '\'' +
                ", msgContainVarValue=" + msgContainVarValue +
                ", query='" + query + '\'' +
                ", inputType=" + inputType +
                ", outputType=" + outputType +
                ", chunkSize=" + chunkSize +
                ", dlq='" + dlq + '\'' +
                ", configurationProperties=" + configurationProperties +
                ", databaseName='" + databaseName + '\'' +
                ", vdpUser='" + vdpUser + '\'' +
                ", active=" + active +
                ", ssl=" + ssl +
                ", folder='" + folder + '\'' +
                ", description='" + description + '\'' +
                ", elementProperties=" + elementProperties +
                '}';
    }
}
