package org.lorlaza.huffman;

/* Node of the tree. Nodes are also kept in a sorted list through "next". */
public class Branch extends Object {		
	protected int frequency;		
	protected byte Byte;
	protected Branch next;
	protected Branch right;
	protected Branch left;
	
	public Branch() {}
	
	public Branch(int frequency , byte Byteb) {
		this.frequency = frequency;
		// The cast wraps Byteb straight back to its signed value, so adding 256 changes nothing
		// and Byte keeps the range -128 to 127.
		this.Byte = (byte)((Byteb<0)?Byteb + 256:Byteb);
	}
		
	public Branch(int frequency , byte Byteb , Branch left_, Branch right_) {
		this.frequency = frequency;
		this.Byte = (byte)((Byteb<0)?Byteb + 256:Byteb);
		this.left = left_;
		this.right = right_;
	}
	
	public boolean IsSmallerThan(Branch BranchToCompare) {
		// This is a strict comparison, so branches with equal frequency are never reported as
		// smaller.
		if(this.frequency < BranchToCompare.frequency) return true;
		else
			return false;
	}
}
