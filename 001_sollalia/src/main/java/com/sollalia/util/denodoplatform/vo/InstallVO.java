/*
 * Holds the contents of an install file: lists of libraries, web applications and products, which
 * XMLInstallationDAO writes under the install root. The no-argument constructor starts with empty
 * lists, while the setters and the three-argument constructor store whatever list they are given.
 * Each add method creates its list on first use if it is null. toString prints all three sections
 * and skips the entries of any null list.
 */
package com.sollalia.util.denodoplatform.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InstallVO implements Serializable {

    private static final long serialVersionUID = 6455753887501746002L;

    private List<LibraryVO> libraries;

    private List<WebAppVO> webApps;

    private List<ProductVO> products;

    public InstallVO() {
        this.libraries = new ArrayList<>();
        this.products = new ArrayList<>();
        this.webApps = new ArrayList<>();
    }

    /**
     * Stores the given lists as they are, without copying them, so later changes to those lists
     * show in this object; null is accepted.
     */
    public InstallVO(List<LibraryVO> libraries, List<ProductVO> products, List<WebAppVO> webApps) {
        this.libraries = libraries;
        this.products = products;
        this.webApps = webApps;
    }

    public List<LibraryVO> getLibraries() {
        return this.libraries;
    }

    public void setLibraries(List<LibraryVO> libraries) {
        this.libraries = libraries;
    }

    /**
     * Appends to the stored list, which may be the caller's own list passed to the setter or the
     * constructor.
     */
    public void addLibrary(LibraryVO library) {
        if (this.libraries == null) { // work around to avoid null lists
            this.libraries = new ArrayList<>();
        }
        this.libraries.add(library);
    }

    public List<ProductVO> getProducts() {
        return this.products;
    }

    public void setProducts(List<ProductVO> products) {
        this.products = products;
    }

    public void addProduct(ProductVO product) {
        if (this.products == null) { // work around to avoid null lists
            this.products = new ArrayList<>();
        }
        this.products.add(product);
    }

    public List<WebAppVO> getWebApps() {
        return this.webApps;
    }

    public void setWebApps(List<WebAppVO> webApps) {
        this.webApps = webApps;
    }

    public void addWebApp(WebAppVO webApp) {
        if (this.webApps == null) { // work around to avoid null lists
            this.webApps = new ArrayList<>();
        }
        this.webApps.add(webApp);
    }

    @Override
    public String toString() {
        // Section headers always appear; for example, one library L, no web apps and null products
        // give Install:\nLibraries:\n\tL\nWeb applications:\nProducts:\n.
        String res = "Install:\n";
        res += "Libraries:\n";
        if (this.libraries != null) {
            for (int i = 0; i < this.libraries.size(); i++) {
                res += "\t" + this.libraries.get(i) + "\n";
            }
        }
        res += "Web applications:\n";
        if (this.webApps != null) {
            for (int i = 0; i < this.webApps.size(); i++) {
                res += "\t" + this.webApps.get(i) + "\n";
            }
        }
        res += "Products:\n";
        if (this.products != null) {
            for (int i = 0; i < this.products.size(); i++) {
                res += "\t" + this.products.get(i) + "\n";
            }
        }
        return res;
    }
}
