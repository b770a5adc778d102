/*
 * Builds column query conditions by fluent chaining. where(key) starts a chain, and(key) adds a
 * condition to the same shared list, and each operator method records a space-padded SQL operator
 * mapped to its value in that condition's insertion-ordered map. getCertificateMM then turns the
 * whole chain into an MM of key to operator map, and any member of the chain yields the full
 * result.
 */
package com.teldatro.cloud.core.query;

import com.teldatro.cloud.core.plugin.activerecord.MM;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class Certificate {

   /** 查询条件  {key} */
    private String key;
    /** 同一链上的全部查询条件 */
    private List<Certificate> certificateChain;
    /** 查询条件 {key = value, "like", like, "=",eq, ">", gt}*/
    private LinkedHashMap<String,Object> certificate;


    /**
     * Leaves key null and keeps this instance out of its own chain; and() still appends to that
     * list, so only the conditions made afterwards appear in it.
     */
    public Certificate() {
        certificate = new LinkedHashMap<String,Object>();
        certificateChain = new ArrayList<Certificate>();
    }

    public Certificate(String key) {
        certificate = new LinkedHashMap<String,Object>();
        certificateChain = new ArrayList<Certificate>();
        // Registering itself first means where(...) always opens a fresh chain headed by this
        // condition.
        certificateChain.add(this);
        this.key = key;
    }

    public Certificate(List<Certificate> certificateChain, String key) {
        certificate = new LinkedHashMap<String,Object>();
        // The caller's list is shared, not copied, so every earlier member of the chain sees this
        // new condition, in creation order.
        this.certificateChain = certificateChain;
        this.certificateChain.add(this);
        this.key = key;
    }

    public static Certificate where(String key){
        return new Certificate(key);
    }

    public Certificate and(String key){
        // Returns the new condition, so operators called next apply to that key, not to this one.
        return new Certificate(certificateChain, key);
    }

    public Certificate like(Object value){
        // Wraps the value in % on both sides for a contains match: like("ab") stores " like " →
        // "%ab%", and a null value becomes "%null%".
        certificate.put(" like ", new StringBuilder("%").append(value).append("%").toString());
        return this;
    }

    public Certificate notlike(Object value){
        certificate.put(" not like ", new StringBuilder("%").append(value).append("%").toString());
        return this;
    }

    public Certificate equal(Object value){
        // Operators are map keys, so repeating one on a condition replaces its value, while
        // different ones accumulate in call order: greater(1).less(5) gives {" > "=1, " < "=5}.
        certificate.put(" = ", value);
        return this;
    }

    public Certificate greater(Object value){
        certificate.put(" > ", value);
        return this;
    }

    public Certificate greaterorequal(Object value){
        certificate.put(" >= ", value);
        return this;
    }

    public Certificate less(Object value){
        certificate.put(" < ", value);
        return this;
    }

    public Certificate lessorequal(Object value){
        certificate.put(" <= ", value);
        return this;
    }

    public Certificate notequal(Object value){
        certificate.put(" <> ", value);
        return this;
    }

    public Certificate in(Object value){
        certificate.put(" in ", value);
        return this;
    }

    public Certificate notin(Object value){
        certificate.put(" not in ", value);
        return this;
    }

    public Certificate isnull(){
        // No operand follows is null, so the entry's value is null.
        certificate.put(" is null ", null);
        return this;
    }

    public Certificate isnotnull(){
        certificate.put(" is not null ", null);
        return this;
    }

    public String getKey() {
        return key;
    }

    public List<Certificate> getCertificateChain() {
        return certificateChain;
    }

    public LinkedHashMap<String, Object> getCertificate() {
        return certificate;
    }

    /**
     * Each key of the chain maps to its own operator/value conditions. With the no-argument
     * constructor the chain is empty and so is the result.
     */
    public MM getCertificateMM() {

        MM mm = new MM();
        for(Certificate c : certificateChain){
            mm.set(c.getKey(), c.getCertificate());
        }
        return mm;
    }
}
