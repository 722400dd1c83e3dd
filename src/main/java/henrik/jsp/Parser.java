/*
 * Builds a JSP node tree from a Pascal-like program text: parse tokenizes it, then
 * recursive-descent methods walk the tokens through the shared cursor pos. The field senaste holds
 * the node handed to the next g.nyNod call, so each method sets it first. Each procedure, function
 * and the main block becomes a sequence root kept in rot.
 */
package henrik.jsp;

import java.util.Vector;

class Parser {
	JSPgraf g;
	String [] token;
	int pos;
	Node senaste;	// senast nyskapade nod
	Node operationer;
	Vector rot; 
	int opNr = 1;

	public Parser(JSPgraf g) {
		this.g = g;
		rot = new Vector(10,10);
		operationer = g.nyNod(Node.SEKVENS,null);
		operationer.setText("SATSER/STATEMENTS\n");
	}//constructor
	
	void program() {
		int start = pos;
		deklaration();      // deklarationer/declarations
		senaste = null; 
		// The root is named after the token following "program", cut at '(': "demo(input,output)"
		// gives "demo".
		String namn = token[start+1];
	    if (namn.indexOf('(')>=0)
			namn = namn.substring(0,namn.indexOf('('));
		sammansatt(namn);
	}//program
	
	boolean isBegin() {
		return token[pos].equals("begin");
	}//isbegin
	
	boolean isEnd() {
		return token[pos].equals("end");
	}//isend
	
	boolean isIf() {
		return token[pos].equals("if");
	}//isif
		
	boolean isElse() {
		return token[pos].equals("else");
	}//iselse	
	
	boolean isWhile() {
		return token[pos].equals("while");
	}//iswhile
	
	boolean isFor() {
		return token[pos].equals("for");
	}//isfor
	
	boolean isSemi() {
		return token[pos].equals(";");
	}//issemi
	
	void deklaration() {
		while (!isBegin()) {
			if (token[pos].equals("procedure") || 
			    token[pos].equals("function")) {
				// start marks the keyword; nested declarations come first, then the body becomes a
				// root, and the pos++ below steps over the token following its "end".
				int start = pos++;
				deklaration();
				
				senaste = null; 
				String namn = token[start+1];
			    if (namn.indexOf('(')>=0)
					namn = namn.substring(0,namn.indexOf('('));
				sammansatt(namn);
				
			}//if (proc or func)
			 
			pos++;
		}//while
	}//deklaration

	void sats(boolean seq) {
		if (isIf()) {
			// Only directly in a block (seq true) does an if, while or for get its own SEKVENS
			// wrapper; as a branch or loop body it hangs on senaste as it is.
			if (seq)
			 	senaste = g.nyNod(Node.SEKVENS,senaste);
			ifSats();
		}//if if
		else if (isWhile() || isFor()) {
			if (seq)
			 	senaste = g.nyNod(Node.SEKVENS,senaste);
			whileSats();
		}//else if while || for
		else if (isBegin())
			sammansatt("");
		else if (isSemi())
			noOp();
		else
			operation();		
	}//sats
		
	void sammansatt(String namn) {
		if (token[pos].equals("begin")) {
			pos++;
			// Null starts a new root made from operationer, a sequence gets a nested SEKVENS, and
			// any other node, such as a selection, takes the block's statements itself.
			if (senaste == null) {
				senaste = g.nyNod(Node.SEKVENS,operationer);
				senaste.setText(namn);
				rot.addElement(senaste);
			}//if senaste == null
	       else if (senaste.isSequence()) {
				senaste = g.nyNod(Node.SEKVENS,senaste);
				senaste.setText(namn);
			}//if senaste.isseq
						
			Node sekv = senaste;
			
		    while (!isEnd()) {
				// Reset so every statement of the block goes to the same node, not to the one the
				// previous statement made.
				senaste = sekv;		       	
				sats(true);
		    }//while !isEnd
			pos++;
		}//if tok == begin
		else
		   System.out.println("fel fel??");
	}//sammansatt

	void noOp() {
		pos++;
	}//noop
		
	void operation() {
		senaste = g.nyNod(Node.OPERATION,senaste);
		senaste.setText(""+opNr);
		// Each operation is one token, labelled with the next number; the third one adds "\n3) "
		// plus the token to operationer's text.
		operationer.setText(operationer.getText()+"\n"+opNr+") "+token[pos]);
		opNr++;
		pos++;
	}//operation
	
	void spolaThen() {	// hoppa förbi then
		while (!token[pos].equals("then"))
			pos++;
		pos++;
	}//spolathen
	
	void spolaDo() {	// hoppa förbi do
		while (!token[pos].equals("do"))
			pos++;
		pos++;
	}//spolado
	
	void ifSats() {
	   if (token[pos].equals("if")) {
		   Node sel = senaste;

		   // Example: "if a then x else if b then y else z" gives SELEKTION nodes from sel
		   // labelled "a", "b" and none; an else without if ends the chain.
		   senaste = g.nyNod(Node.SELEKTION,sel);			   
           senaste.setText(token[pos+1]);
		   spolaThen();
		   sats(false);
		   boolean forts = isElse();
	
		   while (forts) {
				senaste = g.nyNod(Node.SELEKTION,sel);
				pos++;
			 	if (isIf()) {
					senaste.setText(token[pos+1]);
					spolaThen();				
				}//if
				else
					forts = false;
				sats(false);
				if (!isElse())
					forts = false;				
		   }//while forts
		}//if if
		else
			System.out.println("fel fel2??");
	 
	}//ifsats
	
	
	void whileSats() {
		senaste = g.nyNod(Node.ITERATION,senaste);			   
		senaste.setText(token[pos+1]);
		spolaDo();
		sats(false);
	}//whilesats
	
	public boolean parse(String s){		
        boolean res = true;
		// Each stage has its own catch, so a failure sets the result false but later stages still
		// run.
		try {
			token = Token.getTokens(s);									
		}//try
		catch (Exception e) {
			System.out.println("Error: could not tokenize file");
			res = false;		
		}//catch

		try {
			pos = 0;				
			while (!token[pos].equals("program"))
				pos++;
			program();
		}//try
		catch (Exception e) {
			System.out.println("Error: could not parse file");
			res=false;
		}//catch
		
		
		try {
			operationer.balanserax();
			operationer.balanseray();
			for (int i = 0; i < rot.size(); i++){
				Node n = (Node)rot.elementAt(i);
				g.frikopplaNod(n);			
			}//for rot
		}//try
		catch (Exception e) {
			System.out.println("Error: could not balance tree");
			res=false;
		}//catch
		return res;
	}//parse
	
}//parser
