package com.android.graphics.attribute;

public class Material extends AttributeSet2 {
	/**
	 * Shared counter for default names, so successive new Material() calls give mtl1, then mtl2;
	 * equals and hashCode add the name to the inherited set checks.
	 */
	private static int nextId = 0;
	public String name;
	
	public Material() {
		this("mtl" + (++nextId));
	}
	
	public Material(String name) {
		this.name = name;
	}

	@Override
	public boolean equals(Object obj) {
		return (!(obj instanceof Material))?false:((obj == this)||(((Material)obj).name.equals(this.name)&&super.equals(obj)));
	}

	@Override
	public int hashCode() {
		return super.hashCode() + this.name.hashCode() * 3;
	}
}
