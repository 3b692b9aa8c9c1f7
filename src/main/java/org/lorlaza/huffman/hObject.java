package org.lorlaza.huffman;

import java.awt.Graphics;

/* Holds the Huffman tree and the table of bit codes for each byte. Before
the tree is grown, root is the head of a list of branches sorted by frequency. */
public class hObject extends Branch {
    Branch root;
    bitThing[] table = new bitThing[256];

    public hObject() {
        root = null;
    }

    /* this method add's recieved in parameter either leaf or internal branch */
    public void add(Branch recievedBranch) {

        /* if there is no firstBranch, then this is first branch */
        if(this.root==null) {
            // Clearing next matters when a branch is added again after growTree, because it cuts
            // off any stale link.
            this.root = recievedBranch;
            root.next = null;
            return;
            }

        /* if recievedBranch IsSmallerThan firstBranch, then we place it before the
        first branch */
        if(recievedBranch.IsSmallerThan(this.root)) {
            recievedBranch.next = this.root;
            this.root = recievedBranch;
            return;
            }

        /* so if we got to this point in the function, it means that
        recievedBranch is not smaller than firstBranch, so we search in the list
        the place to put recievedBranch */
        Branch cursor = root;
        // The cursor moves past every branch strictly smaller than the new one, so a new branch
        // goes in front of existing branches of equal frequency.
        while(cursor.next != null)
            if(cursor.next.IsSmallerThan(recievedBranch)) cursor = cursor.next;
            else break;

        /* When we get out of while loop we have to insert recievedBranch between cursor
        and cursor.next, so recievedBranch will get reference to what cursor was
        reference to. */
        recievedBranch.next = cursor.next;

        /* Now cursor's reference is to recievedBranch */
        cursor.next = recievedBranch;

        return;
    }

    /* Draws the tree to "g".	*/
    void draw(Branch cursor,Graphics g,int x,int y, int space) {

        if(cursor==null) return;

        g.drawString(new StringBuffer(String.valueOf(cursor.frequency)).append(" :").append((char)cursor.Byte).toString(),x,y);
        // Each level halves the horizontal spacing and moves 20 pixels down, so space should be
        // large enough for the depth of the tree.
        if(cursor.left!=null) g.drawLine(x,y+2,x-space,y+20-10);
        draw(cursor.left,g,x-space,y+20,space/2);
        if(cursor.right!=null) g.drawLine(x,y+2,x+space,y+20-10);
        draw(cursor.right,g,x+space,y+20,space/2);

    }	

    /* Precondition - growTree() has been called. This method extracts
    the table of bit things out of the tree.			*/
    public void gen() {
        if(root == null) return;
        // With a single distinct byte, the root is a leaf and gets the empty code, so that byte
        // adds no bits when encoded.
        genTable(this.root,"");
    }

    public void genTable(Branch cursor,String code) {
        // A leaf is recognized by its missing left child alone; growTree always sets both children
        // on internal branches.
        if(cursor.left == null) {
            // A negative byte is mapped to its index from 0 to 255 before it is used as a table
            // slot.
            table[(cursor.Byte<0)?cursor.Byte+256:cursor.Byte] = new bitThing(code);
            return;
        } else {
            if(cursor.left!=null) genTable(cursor.left,new StringBuffer(String.valueOf(code)).append("0").toString());
            if(cursor.right!=null) genTable(cursor.right,new StringBuffer(String.valueOf(code)).append("1").toString());
        }
    }
    
    /* Repeatedly joins the two smallest branches of the sorted list under a
        new parent until only the root of the tree is left. */
    public void growTree() {
        if(root == null) return;

        while(root.next != null) {
            // The two smallest branches are copied, so the copies carry their children into the
            // new parent.
            Branch A = new Branch(root.frequency,root.Byte,root.left,root.right);
            Branch B = new Branch(root.next.frequency,root.next.Byte,root.next.left,root.next.right);
            // The two smallest branches are unlinked from the head before the parent is inserted
            // in frequency order.
            root = root.next.next;

            /* We have now two branches to put together so we create parent of
            them. */
            Branch tree = new Branch();
            if(A.IsSmallerThan(B)) {
                tree.left = A;
                tree.right = B;
            } else {
                tree.left = B;
                tree.right = A;
            }
            /* Number of occurences of tree is equivelent to the sum of
                occurences of A + B. */
            tree.frequency = A.frequency + B.frequency;
            /* Adding tree. */
            this.add(tree);
        }
    }
    
    public String toString() {
        String str = new String();
        Branch tmp = root;
        while(tmp!=null) {
            str = new StringBuffer(String.valueOf(str)).append((char)tmp.Byte).append(" :").append(tmp.frequency).append("\n").toString();
            tmp = tmp.next;
        }
        return str;
    }
}
