/*
 * Holds the root of the same kind of tree as Child, filled by Gson from the keys in
 * @SerializedName. Its children are Child objects, so the root carries nodeL0 while the nested
 * levels carry ticketAnswer and ticketType instead.
 */
package com.brasalio.tatacliq.model.crm;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Node implements Serializable
{

    /**
     * Null when the key is absent; otherwise each element is a Child that may hold its own
     * children.
     */
    @SerializedName("children")
    private List<Child> children = null;
    @SerializedName("createTicketAllowed")
    private Boolean createTicketAllowed;
    @SerializedName("nodeCode")
    private String nodeCode;
    @SerializedName("nodeDesc")
    private String nodeDesc;
    /**
     * Like createTicketAllowed, a boxed Boolean that is null when the key is missing, so compare
     * with Boolean.TRUE rather than unboxing.
     */
    @SerializedName("nodeDisplayAllowed")
    private Boolean nodeDisplayAllowed;
    /**
     * Only the root has this field; Child has none, so the value is never present on nested
     * levels.
     */
    @SerializedName("nodeL0")
    private String nodeL0;
    @SerializedName("nodeType")
    private String nodeType;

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

    public String getNodeL0() {
        return nodeL0;
    }

    public void setNodeL0(String nodeL0) {
        this.nodeL0 = nodeL0;
    }

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

}
