package org.lorlaza.huffman;

/* A growable sequence of bits stored as booleans. */
public class bitThing {
    int size;
    boolean[] bits;

    public bitThing(int Size) {
        this.size = 0;
        // The bits array never grows, so Size must cover every bit ever concatenated before the
        // next remainder() call.
        bits = new boolean[Size];
    }

    /* Bit thing in String form. For example bitThing("10001") holds the bits 1,0,0,0,1. */
    public bitThing(String bitThingInString) {
        int tmp;

        size = bitThingInString.length();
        bits = new boolean[size];
            for(int i=0;i<bitThingInString.length();i++) {
                // Any character other than '1' leaves the bit false, so "1x0" reads as 1,0,0.
                tmp = Character.getNumericValue(bitThingInString.charAt(i));
                if(tmp == 1) bits[i] = true;
            }
    }

    /* Just like the String class's method. Appends the argument on the bit thing.	*/
    public void concat(bitThing str) {
        // This writes past the end of bits if the combined size exceeds the array length, and the
        // copy then stops with an ArrayIndexOutOfBoundsException.
        for(int i=0;i<str.size;i++)
            this.bits[this.size++] = str.bits[i];
    }

    /* Flush changes the last bit thing (up to 8 bits) to a byte (8 bits ) by
    adding  0 bits to where they absent and returns it as a byte array. */
    public byte[] flush() {
        if(this.size > 7) System.err.println("Can't flash now, there is at lease a full byte.");

        // This pads up to 8 bits; with size 3, five false bits are added, giving one byte from
        // toByteArray().
        for(int i=this.size;i<8;i++) {
            bits[this.size++] = false;
        }

        return this.toByteArray();
    }

    /* Packs up to 8 bits starting at index into a byte, the first bit being
        the most significant. */
    public byte getByte(int index) {
        byte result = 0;

        // An index equal to size passes this check, and the loop below then runs zero times and
        // returns 0.
        if(this.size < index) {
            System.err.println("Can't get byte, out of bounce error. Aborting program.");
            System.exit(1);
        }

        // Fewer than 8 remaining bits are packed without left shifting, so the three bits 1,0,1
        // give 5 rather than 160.
        for(int i=index;i<Math.min(index+8,size);i++) {
            // The byte arithmetic wraps, so bits 1,0,0,0,0,0,0,0 give -128.
            result *= 2;
            if(bits[i]) result+=1;
        }
        return result;
    }

    /* Moves the bits after the last full byte to the start of this bit thing
    and drops the rest. */
    public bitThing remainder() {
        int toRet = 0;

        // With size 19 this copies bits 16 to 18 to positions 0 to 2 and leaves size at 3.
        for(int i=size - size%8;i<size;i++) {
            bits[toRet++] = bits[i];
        }
        size = toRet;

        return this;
    }


    /* This function changes bitThing to byte array instead. It only gives the
    bytes only for bits numbers that are divisable by 8. To change whole bitThing
    to byte array first call flush(). */
    public byte[] toByteArray() {
        // Integer division drops trailing bits, so a size of 19 yields 2 bytes.
        byte[] result = new byte[this.size/8];

        for(int i=0;i<result.length;i++)
            result[i] = this.getByte(i*8);
        
        return result;
    }

    public String toString() {
        String result = new StringBuffer("Size :").append(size).toString();
        for(int i=0;i<size;i++)
        result = new StringBuffer(String.valueOf(result)).append("\"").append(bits[i]).append("\" ").toString();

        return result;
    }
}
