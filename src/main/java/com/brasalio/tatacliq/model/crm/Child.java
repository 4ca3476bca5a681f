/*
 * Holds one node of a nested tree read from JSON by Gson, where each key named in @SerializedName
 * fills the field below it and the children list holds more nodes of this same class, so the tree
 * nests as deep as the JSON goes. Fields change only through Gson or the setters, and nothing here
 * checks or links them.
 */
package com.brasalio.tatacliq.model.crm;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Child implements Serializable
{

    /**
     * Stays null, not empty, when the JSON has no children key, so code walking the tree must
     * check for null before looping; a node without children ends the recursion.
     */
    @SerializedName("children")
    private List<Child> children = null;
    /**
     * Boxed Boolean, like nodeDisplayAllowed, so a missing key leaves null rather than false; test
     * it with Boolean.TRUE.equals to avoid an unboxing NullPointerException.
     */
    @SerializedName("createTicketAllowed")
    private Boolean createTicketAllowed;
    @SerializedName("nodeCode")
    private String nodeCode;
    @SerializedName("nodeDesc")
    private String nodeDesc;
    @SerializedName("nodeDisplayAllowed")
    private Boolean nodeDisplayAllowed;
    @SerializedName("nodeType")
    private String nodeType;
    @SerializedName("ticketAnswer")
    private String ticketAnswer;
    @SerializedName("ticketType")
    private String ticketType;

    public List<Child> getChildren() {
        return children;
    }

    public void setChildren(List<Child> children) {
        this.children = children;
    }

    public Boolean getCreateTicketAllowed() {
        return createTicketAllowed;
    }

    public void setCreateTicketAllowed(Boolean createTicketAllowed) {
        this.createTicketAllowed = createTicketAllowed;
    }

    public String getNodeCode() {
        return nodeCode;
    }

    public void setNodeCode(String nodeCode) {
        this.nodeCode = nodeCode;
    }

    public String getNodeDesc() {
        return nodeDesc;
    }

    public void setNodeDesc(String nodeDesc) {
        this.nodeDesc = nodeDesc;
    }

    public Boolean getNodeDisplayAllowed() {
        return nodeDisplayAllowed;
    }

    public void setNodeDisplayAllowed(Boolean nodeDisplayAllowed) {
        this.nodeDisplayAllowed = nodeDisplayAllowed;
    }

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public String getTicketAnswer() {
        return ticketAnswer;
    }

    public void setTicketAnswer(String ticketAnswer) {
        this.ticketAnswer = ticketAnswer;
    }

    public String getTicketType() {
        return ticketType;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

}
