package org.lorlaza.huffman;

import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.WindowEvent;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class huffman extends Frame {
	TextField inFileText;
	Button Load;
	TextField outFileText;
	Button Save;
	Button Compress;
	Button Decompress;
	Label Copyright;
	TextField bufferText;
	Label bufferLabel;

	/* For his demo I decided to have 256 possible bytes index areas. Each area
	represents ONE byte. Each location is an integer so whenever that byte is
	counted, the own area will be incremented. */
	int[] frequency = new int[256];

	/* buffer is the number of bytes that are being read at a time. */
	int buffer = 1024 * 4;
	long inputFilePointer;

	/* HObject contains the tree and the table of bit codes. */
	hObject HObject = new hObject();

	/* encoded and decoded are the byte arrays of the ecnoded and decoded text.
	This is done a bufffer at a time so they will only be as big as the buffer
	declared LAST. If there is a need to change this size, do it before calling
	compress or decompress */
	byte[] encoded;
	byte[] decoded;

	String inFileName;
	String outFileName;

	File inFile;
	File outFile;

	RandomAccessFile inputFile;
	RandomAccessFile outputFile;


	FileDialog inFileDialog = 
				new FileDialog(this,"Choose a file to compress/decompress.",FileDialog.LOAD);
	FileDialog outFileDialog = 
				new FileDialog(this,"Choose location where compressed/decompressed file will be saved.",FileDialog.SAVE);

	public huffman(String title) {

		super(title);

		this.setLayout(null);
		this.setSize(400,210);
		this.setFont(new Font("Dialog", Font.PLAIN, 12));
        this.setBackground(Color.white);

		inFileText = new TextField();
		inFileText.setEditable(false);
		inFileText.setText("Click \"Load\" to load a file ...");
		inFileText.setBounds(20, 30, 300, 25);
		add(inFileText);

		Load = new Button();
		Load.setActionCommand("button");
		Load.setLabel("Load");
		Load.setBounds(326, 30, 60, 25);
		Load.setFont(new Font("Dialog", Font.PLAIN, 20));
        Load.setBackground(Color.lightGray);
		add(Load);

		outFileText = new TextField();
		outFileText.setEditable(false);
		outFileText.setText("Click \"Save\" to set a location for the output file ...");
		outFileText.setBounds(20, 65, 300, 25);
		add(outFileText);

		Save = new Button();
		Save.setActionCommand("button");
		Save.setLabel("Save");
		Save.setBounds(326, 65, 60, 25);
		Save.setFont(new Font("Dialog", Font.PLAIN, 20));
        Save.setBackground(Color.lightGray);
		add(Save);

		Compress = new Button();
		Compress.setActionCommand("button");
		Compress.setLabel("Compress");
		Compress.setBounds(20, 150, 150, 35);
		Compress.setFont(new Font("Dialog", Font.PLAIN, 20));
        Compress.setBackground(Color.lightGray);
		add(Compress);

		Decompress = new Button();
		Decompress.setActionCommand("button");
		Decompress.setLabel("Decompress");
		Decompress.setBounds(225, 150, 150, 35);
		Decompress.setFont(new Font("Dialog", Font.PLAIN, 20));
        Decompress.setBackground(Color.lightGray);
		add(Decompress);

		Copyright = new Label("Copyright 1999 Alex Example");
		Copyright.setBounds(25, 185, 350, 14);
		add(Copyright);		
		
		bufferText = new TextField();
		bufferText.setText("4096");
		bufferText.setBounds(175, 165, 45, 20);
		bufferText.setFont(new Font("Dialog", Font.PLAIN, 12));
		add(bufferText);

		bufferLabel = new Label("Buffer (b)");
		bufferLabel.setBounds(170, 150, 55, 12);
		add(bufferLabel);		
	
		show();

	}


	/* This method is the one that closes the files. */
	public void closeFiles() {
		try {
			this.outputFile.close();
			this.inputFile.close();
		} catch(IOException E) {
			System.err.println(new StringBuffer("Couldn't close one of the files. ").append(E.toString()).toString());
			System.exit(1);
		}
	}


		/**
		 * The value -1 lets the first call to completed() draw, even when completion is 0%.
		 */
		int last=-1; // This indicate last percentage reached on the current phase
		int endValue; // This should be set to the value that would count as 100% done
		int granularity=1; // progress is rounded down to a multiple of this percentage
		int value; // This indicates the point that has been reached in the locator
		int phase; // the current processing phase
		public void completed(int completion) {
			if (completion>last) {
				setTitle("Part :"+(phase+1)+ " Done "+completion+"%");
				Graphics g = getGraphics();
				g.setColor(Color.blue);
				// Each phase draws a bar 25 pixels lower, and at 100% the width is 360 pixels.
				g.fillRect(20,95+(phase*25),360*completion/100,20);				
				g.dispose();
				last=completion;
			}
	}

	public void compress() {
		// compress() captures buffer once, so buff and the bit collector are sized from the same
		// value.
		int localBufferSize = buffer;
		/* bitThing collects the codes of the bytes read so far, taken from
		the table generated from the tree. */
		bitThing bitThing;

		/* is EOF ? ...  */
		boolean isEOF = false;

		/* First create the table. This will be
		used later on by the decompress program for reconstructing the input 
		text. */
		createTable();
		/* Now write the table to be compressed file. */
		writeFrequency();

		long inputFileLength = inFile.length();

		value=0;
		endValue=(int)inputFileLength;

		byte buff[] = new byte[localBufferSize];

		// Up to 32 bits per input byte are allowed, plus fewer than 8 carried over by remainder();
		// a byte whose code is longer than that would overflow the array.
		bitThing = new bitThing(localBufferSize*32);

		/* Now it's time to encode and save file. This loop serves two purposes. One:
		encode the file and two:write it to file. */
		int inWillRead = buff.length;
        /* I want to exhust inputFile's content. */
        for(int i=0;i<inputFileLength;i+=inWillRead) {
			/* First I construct in buff part of the original text file. */

			/* If this is the last part of inputFile then fill buff to last byte left */
			if(i + inWillRead >= inputFileLength) {
				// For the final chunk, inWillRead shrinks to the bytes that are left, and because
				// the loop condition fails after this, there is no later pass.
				inWillRead = (int)inputFileLength - i;
				isEOF = true;
			}
	
			/* Reading from input file into buff. */
			try {
				// The number of bytes actually read is ignored, and a short read leaves older data
				// in buff.
				inputFile.read(buff,0,inWillRead);
			} catch(IOException E) {
				System.err.println(new StringBuffer("Some IO error... ").append(E.toString()).toString());
			}

			for(int j=0;j<inWillRead;j++) {
				this.value++;
				statusBar();
				// A negative byte is mapped into 0 to 255 so it indexes the code table.
				bitThing.concat(HObject.table[buff[j]<0?buff[j]+256:buff[j]]);
			}

            /* Take the full bytes out of bitThing to write them to the output file */
			byte easyArray[] = bitThing.toByteArray();

			/* Drop easyArray from bitThing, keeping only the
			remainder */
			bitThing = bitThing.remainder();

			try {
				outputFile.write(easyArray,0,easyArray.length);
                // Only on the last chunk are the leftover bits padded with zeros into a final
                // byte; the decoder stops by byte count, so the padding is never decoded.
                if(isEOF!=false) {
                    easyArray = bitThing.flush();
				    outputFile.write(easyArray,0,easyArray.length);
                }
			} catch(IOException E) { 
				System.err.println(new StringBuffer("Couldn't write to the output file. due to :").append(E.toString()).toString());
				System.exit(1);
			}			
	
        }

	}
	
	/* Builds the tree in HObject from the frequency table. */
	public void constructTable() {
		/* Add all Frequency to HObject. It will sort them for us. When frequency[i] > 0
		then it indicates that there is at least one "i" in file. */
		for(int i=0;i<=this.frequency.length-1;i++)
			if(this.frequency[i] > 0) this.HObject.add(new Branch(this.frequency[i],(byte)i));
			
		/* Now operate the object on itself. */
		this.HObject.growTree();
	}


	/* This procedure does a single thing. It creates the frequency of bytes in
	file. It does that by reading the file once. After that we can
	start building the tree */
	public void createTable() {

		/* buffer is the number of bytes we're going to read at a time. */
		int localBufferSize = buffer;

		long inputFileLength = this.inFile.length();

		/* This will be used to show the progress of compression */
		this.value=0;
		this.endValue=(int)inputFileLength;

		/* This is needed to keep track of how many bytes out of inputFile's
		length has already been read. */
		long inputFileLengthPassed = 0;

		try {
			/* This is FOR loop to make sure that whole inputFile passed trough. */
			for(int i=0;i<inputFileLength;i+=localBufferSize) {

				/* If there is not enough data left to fill up buff, then fill it up to
				the last byte. */
				if(inputFileLengthPassed + localBufferSize > inputFileLength) localBufferSize=(int)(inputFileLength - inputFileLengthPassed);

				byte[] buff = new byte[localBufferSize];

				/* Read the next part of the file and count its bytes. */
				this.inputFile.read(buff,0,localBufferSize);
				// The count grows by the full buffer even on a short last chunk, but the loop ends
				// there anyway.
				inputFileLengthPassed+=this.buffer;

				for(int j=0;j<localBufferSize;j++) {
					this.value++;
					statusBar();
					this.frequency[buff[j]<0?buff[j]+256:buff[j]]++;
				}
			}
			// Phase 1 moves the progress bar down a row, and resetting last lets the new bar start
			// drawing from 0%.
			this.phase=1;
			this.last=-1;
		} catch(EOFException E){
			System.err.println("The end is reached!");
		} catch(IOException E){
			System.err.println(new StringBuffer("Couldn't read the file. Due to :").append(E.toString()).toString());
		} catch(Exception E){
			System.err.println(new StringBuffer("Something went wrong... ").append(E.toString()).append("\t Aborting the program.").toString());
			System.exit(1);
		}
		
		/* "Reset" the inputFile pointer to 0. */
		try {
			// The compress pass needs to read the input from the beginning again.
			inputFile.seek(0);
		} catch(IOException E) {
			System.err.println(new StringBuffer("Couldn't reset the file. Due to :").append(E.toString()).toString());
		}

		/* Create the tree from variable frequency. */
		constructTable();

		/* Generate the Table. */
		HObject.gen();
	}



	/* This procedure does the reverse work for compression. It reads encoded
	input file and restorees it back to decoded file. */
    public void decompress() {
		/* read the table of occurences and construct the tree from it. */
		readTable();

        /* it's a horror to have as much bytes as the buffer is since in the
        worse possible case every encoded byte becomes 8 bytes in the decoded
        text. */
        decoded = new byte[this.buffer*8];

        /* Decoding starts at the root of the tree. */
        Branch mightBeRoot = this.HObject.root;

         /* This i will be used as pointer to next unread byte in ecnoded */
        int i = 0;        

        /* This n is points on current bit to be read in encoded byte */
        int n = 0;

        /* The following j is the pointer to the current byte in decoded. */
        int j = 0;

        /* bytesPassed counts the decoded bytes and
		 tells us when the end of the original file has been reached. */
        int bytesPassed=0;

		// The decoded length is the sum of the frequencies, so the padding bits at the end of the
		// encoded data are never decoded.
		int numOfBytesInOriginalFile = getNumberOfBytesInTheOriginalFile();

		this.value=0;
		this.endValue=numOfBytesInOriginalFile;

        /* This loop should continue reading ecnoded bytes and sending them
        to write till all bytes of the original file are decoded. */
        while(bytesPassed<numOfBytesInOriginalFile) {
            
            /* All 8 bits of the current encoded byte are used, move to the next byte. */
            if(((n>7)&&(mightBeRoot!=HObject.root))||n>7) {
				n = 0;
				i++;
            }

            /* If the ecnoded buffer has been eaten keep reading. */
            if((encoded==null)||(encoded.length==i)) {
                // This returns without calling writeOutBuffer, so any decoded bytes still held in
                // decoded are not written.
                if(readInBuffer()==false) return; // reurns only if there is no more to read
                i = 0;		// 0 because new buffer just came
            }

            /* If current decoded array is full, then send it to writing. */
            if(((decoded!=null)&&(j ==decoded.length))) {
                writeOutBuffer(j);
                j = 0;
            }

            /* If a leaf is reached, its byte is decoded and decoding goes on
				from the root of the tree in the next pass, so a bit is read only to step
				down from a branch. A root that is a leaf has no bits at all. */
            if(mightBeRoot.left == null) {
                decoded[j++] = mightBeRoot.Byte;
                ++bytesPassed;
                mightBeRoot = HObject.root;

                // progress indication
                this.value++;
                statusBar();
                continue;
            }
			/* If bit of encoded[i] then go right in tree else go left.
				The nth bit of encoded is +1 for the next iteration. */
            if(getBit(encoded[i],n)) mightBeRoot = mightBeRoot.right;
			else mightBeRoot = mightBeRoot.left;
            n++;
        }

        /* it's done. anything left in decoded should be send to writing. */
        writeOutBuffer(j);
    }



	/* Button "Compress" or "Decompress" has been pushed. First we check for
	sanity of input that was entered. */
	public void doIt(boolean compressNotDecompress) {
		this.inFileName= this.inFileText.getText();
		this.outFileName = this.outFileText.getText();

		/* Got a File Name? */
		if((inFileName.length()<1)||(outFileName.length()<1)) {
			System.err.println("Couldn't resolve in/out file name. Aborting program.");
			System.exit(1);
		}

		/* Selected both files ? */
		if((this.inFileName.equals("Click \"Load\" to load a file ...") ||
			this.outFileName.equals("Click \"Save\" to set a location for the output file ...")))
			return;

		/* Entered buffer size? */
		int tmp = 0;
		try {
			tmp = Integer.parseInt(this.bufferText.getText());
		} catch(NumberFormatException E) {
			System.err.println(new StringBuffer("The buffer size is not a number, keeping ").append(this.buffer).toString());
		}
		// A value that is zero, negative or not a number keeps the previous buffer.
		if(tmp>0) this.buffer = tmp;

		/* Construct inFile File Object */
		this.inFile = new File(this.inFileName);

		/* Construct outFile File Object */
		this.outFile = new File(this.outFileName);

		/* Open the input and output files. */
		openFiles();

		/* Compress or decompress ? */

		if(compressNotDecompress)	compress();
		else decompress();

		/* Everything is closed in closeFiles(). */
		closeFiles();

        // The program exits after one run, so state such as frequency and HObject is never reused.
        System.exit(0);
	}



	/* Gets the bit in location bitNum in byte sample, bit 0 being the most
	significant one. */
	public boolean getBit(byte sample,int bitNum) {
		switch(bitNum) {
			case 0: if((sample&128)==0) return false;
				else return true;
			case 1: if((sample&64)==0) return false;
				else return true;
			case 2: if((sample&32)==0) return false;
				else return true;
			case 3: if((sample&16)==0) return false;
				else return true;
			case 4: if((sample&8)==0) return false;
				else return true;
			case 5: if((sample&4)==0) return false;
				else return true;
			case 6: if((sample&2)==0) return false;
				else return true;
			case 7: if((sample&1)==0) return false;
				else return true;
		}
		// it will never get here for sure but it's desired to let the compiler know that leaving a switch
		// with out a single return return isn't a problem
		System.err.println("No such bit error. Aborting the program.");
		System.exit(1);
		return false;
	}

	/* Gets the sum of all frequencies in frequency table, wich is ammount of
	bytes in original file. This method is used only for decoding. */
	public int getNumberOfBytesInTheOriginalFile() {
		int sum = 0;

		for(int i=0;i<frequency.length;i++)
			sum += frequency[i];
		
		return sum;
	}

	/* Once a window listener is registered (the input method adds one when a text field
	has the focus), a closing window no longer reaches handleEvent(), so it is handed on here. */
	protected void processWindowEvent(WindowEvent e) {
		if(e.getID() == WindowEvent.WINDOW_CLOSING) handleEvent(new Event(this,Event.WINDOW_DESTROY,null));
		super.processWindowEvent(e);
	}

	public boolean handleEvent(Event e) {
		if(e.id == Event.WINDOW_DESTROY) {
			// Closing the window ends the process right away, without closing files that may be
			// open.
			System.exit(0);
		} else if(e.id == Event.WINDOW_EXPOSE) {
			resize(400,210);
			return true;
		} else if(e.id == Event.ACTION_EVENT) {
			if(e.target.equals(Load)) {
				inFileDialog.show();
				if(inFileDialog.getFile() != null)
					inFileText.setText(new StringBuffer(String.valueOf(inFileDialog.getDirectory())).append(inFileDialog.getFile()).toString());
			} else if(e.target.equals(Save)) {
				outFileDialog.show();
				if(outFileDialog.getFile() != null)
					outFileText.setText(new StringBuffer(String.valueOf(outFileDialog.getDirectory())).append(outFileDialog.getFile()).toString());
			} else if(e.target.equals(Compress)) {
				doIt(true);
			} else if(e.target.equals(Decompress)) {
				doIt(false);
			}
		}
		return super.handleEvent(e);
	}

    public static void main(String[] args) {
		huffman hf = new huffman("Huffman Encoding/Decoding Program");
		hf.show();
	}

	/* this method is used to open file, not a word about it's name:). */
	public void openFiles() {
			try {
				inputFile = new RandomAccessFile(inFile,"r");
			} catch(FileNotFoundException E) {
				System.err.println(new StringBuffer("File \"").append(inFile.toString()).append("\" not found. Aborting program.").toString());
				System.exit(1);
			} catch(IOException E) {
				System.err.println(new StringBuffer("Couldn't open input file for reading. ").append(E.toString()).append(" Aborting program.").toString());
				System.exit(1);
			}
			try {
				outputFile = new RandomAccessFile(outFile,"rw");
				// Opening in "rw" mode does not truncate, so an existing output file is cut to
				// nothing before it is written.
				outputFile.seek(0);
				outputFile.setLength(0);
			} catch(IOException E) {
				System.err.println(new StringBuffer("Couldn't open output file. Due to :").append(E.toString()).append(" Aborting program.").toString());
				System.exit(1);
			}

	}

	/* read from input file a buffer full of data.*/
	public boolean readInBuffer() {


		/* Length of input file. The first 1024 bytes of it are the
            frequency table. */
		long inputFileLength = inFile.length();
				
		/* At the end of file if there isn't enough bytes in file then
		substruct the ones that exist. */
		if(inputFileLength - 1024 < inputFilePointer + this.buffer) inputFileLength = inputFileLength - 1024 - inputFilePointer;
		else inputFileLength = this.buffer;

		// It returns false only when exactly nothing is left.
		if(inputFileLength == 0) return false;

		this.encoded = new byte[(int)inputFileLength];
		try {
			inputFile.read(this.encoded,0,(int)inputFileLength);
			/* Keep pointer to moving next buff load. */
			inputFilePointer += inputFileLength;
		} catch(EOFException E) {
			System.err.println("The end of input is reached!");
		} catch(IOException E) {
			System.err.println(new StringBuffer("Some IO Error ").append(E.toString()).toString());
		}
		// true is returned even when the read failed, and encoded then holds zeros.
		return true;
	}

	/* Reading back the frequency table. */
	public void readTable() {
		/* Now read frequency table and construct it to the tree. */
		this.value=0;
		this.endValue=frequency.length;


		try {
			for(int i=0;i<frequency.length;i++) {
				this.value++;
				statusBar();
				// Every int is read in the same order writeFrequency() wrote them, which moves the
				// file pointer past the table and onto the encoded bits.
				this.frequency[i] = inputFile.readInt();
			}
		} catch(IOException E) {
			System.err.println(new StringBuffer("Couldn't read the table from the input file :").append(E.toString()).append(" Aborting the program.").toString());
			System.exit(1);
		}
			this.phase=1;
			this.last=-1;
		constructTable();
	}

	/* Shows the progress of the current phase in percent. */
	void statusBar() {
		if(this.endValue > 0)
			completed((int)(100L*this.value/this.endValue/this.granularity*this.granularity));
	}

	/* Saving frequency table in the output file. This table will be used later
	by decompress() to rebuild the binary tree which is built for compression. */
	public void writeFrequency() {
        try {
            for(int i=0;i<frequency.length;i++)
                outputFile.writeInt(frequency[i]);
            } catch(IOException E) {
			System.err.println(new StringBuffer("Couldn't write to file :").append(E.toString()).append(" Aborting the program.").toString());
			System.exit(1);
		}
	}

    public void writeOutBuffer(int numOfBytesToWrite) {
        try {
			outputFile.write(decoded,0,numOfBytesToWrite);
            // A fresh array is made after each write; it keeps the size of the current buffer.
            decoded = new byte[buffer*8];
		
        } catch(IOException E) {
			System.err.println(new StringBuffer("Couldn't write to the output file. due to :").append(E.toString()).toString());
			System.exit(1);
        }
    }

}
