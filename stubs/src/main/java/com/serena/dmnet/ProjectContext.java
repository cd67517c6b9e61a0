/*
 * Stand-in for the server vendor's client library (com.serena.dmnet).
 * Only the members that the project calls; the real library cannot be had.
 */
package com.serena.dmnet;

/**
 * Stand-in: the default context of a project (work set): its default
 * branch, request, design part and library cache area. The client fills in
 * the project and the values it wants; the server answers with a new
 * context from {@link LCNetClnt#rpcQueryProjectContext}.
 */
public class ProjectContext {

    private String projectProduct;

    private String projectId;

    private int valueMask;

    private String branchName = "";

    private String requestId = "";

    private String partProduct = "";

    private String partId = "";

    private String partVariant = "";

    private String partRevision = "";

    private String libraryCacheArea = "";

    public ProjectContext() {
    }

    /** Sets the product of the project. */
    public void setProjectProduct(String projectProduct) {
        this.projectProduct = projectProduct;
    }

    /** Sets the id of the project. */
    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    /** Sets the mask of the values asked for. */
    public void setValueMask(int valueMask) {
        this.valueMask = valueMask;
    }

    /** @return the default branch of the project; "" if it has none */
    public String getBranchName() {
        return branchName;
    }

    /** @return the default request of the project; "" if it has none */
    public String getRequestId() {
        return requestId;
    }

    /** @return the product of the default design part; "" if none */
    public String getPartProduct() {
        return partProduct;
    }

    /** @return the id of the default design part; "" if none */
    public String getPartId() {
        return partId;
    }

    /** @return the variant of the default design part; "" if none */
    public String getPartVariant() {
        return partVariant;
    }

    /** @return the revision of the default design part; "" if none */
    public String getPartRevision() {
        return partRevision;
    }

    /** @return the library cache area of the project; "" if none */
    public String getLibraryCacheArea() {
        return libraryCacheArea;
    }
}
