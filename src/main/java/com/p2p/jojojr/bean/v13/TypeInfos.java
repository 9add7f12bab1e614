/*
 * Pairs a type ID with a type name, both Strings stored unchanged. For example, ID 1 and name A
 * print as TypeInfos{ID='1', TypeName='A'}.
 */
package com.p2p.jojojr.bean.v13;

import com.sysaro.base.bean.v13.Bean;

public class TypeInfos extends Bean {
	
	//记录信息
	private String ID;//类型ID
	
	private String TypeName;//类型名
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getTypeName() {
		return TypeName;
	}
	public void setTypeName(String typeName) {
		TypeName = typeName;
	}

	@Override
	public String toString() {
		return "TypeInfos{" +
				"ID='" + ID + '\'' +
				", TypeName='" + TypeName + '\'' +
				'}';
	}
}
