/*
 * Pairs a type id with a type name, both set by the constructor and changeable through setters;
 * toString prints them as TypeInfos{ID='1', TypeName='x'} for id 1 and name x.
 */
package com.p2p.jojojr.bean.v13;

/**
 * 标签修改存储信息
 */
public class TypeInfo {

    private String typeId;
    private String typeName;

    public TypeInfo(String id, String Name){
        typeId = id;
        typeName = Name;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    @Override
    public String toString() {
        return "TypeInfos{" +
                "ID='" + typeId + '\'' +
                ", TypeName='" + typeName + '\'' +
                '}';
    }
}
