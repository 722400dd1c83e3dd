package henrik.jsp;

/**
	Creates tokens. Removes blanks and comments.

*/

class Token{
// områden
static char [] delim = {'\n',' ','(','\t','.','\r', ';'};
/**
 * Blank characters, a subset of delim. rensa uses them for trimming.
 */
static char [] tom = {'\n',' ','\t','\r'};
// nycklar
static String [] keys = {"program","procedure","function","begin","end",
					"if","else","for","while","do","then"};

// testar om ett tecken är i delim
static boolean delim(char c){
		for (int i = 0;i<delim.length;i++)
			if (c == delim[i]) return true;
	return false;
}

// testar om ett tecken är blanktecken
static boolean tom(char c){
	for (int i = 0;i<tom.length;i++)
			if (c == tom[i]) return true;
	return false;
}

// returnerar keyword om det börjar med nått av den
static String keyword(String s){
	// ett semikolon blir en egen token
	if (s.charAt(0) == ';') return ";";
	// A keyword counts only when a character from delim or the end of the text follows it, so
	// "endx" is not a keyword but "end." is. Matching is case-sensitive.
	for (int i = 0;i<keys.length;i++)
		if (s.startsWith(keys[i]) && (s.length() == keys[i].length() ||
				delim(s.charAt(keys[i].length()))))
				return keys[i];
return "";
}

// tar bort blanktecken i början och slutet
static String rensa(String s){
	int start = 0;
	int stop = s.length();
	// ta bort före 1
	while (start < s.length() && 
			(tom(s.charAt(start)))
			) start++;
	
	// ta bort efter sista
	while ( (stop > start) && tom(s.charAt(stop-1))
			) stop--;
	return s.substring(start,stop);
}

// skickar tillbaka vektor med token
static String[] getTokens(String s){
	int length = s.length();
	int antal  = 0;// antal tokens hittills
	// Every loop pass consumes at least one character, so there are never more tokens than
	// characters.
	String[] res = new String[length];// med alla tokens
	String samla = ""; // med till token
	// Text between keywords is gathered, trimmed and emitted as one token. Example: "if a then b;"
	// yields "if", "a", "then", "b", ";".
	while (s.length() >0){
		//1. är vi vid ett nyckelord ?
		String ordet = keyword(s);
		// Not inside a word: "send" holds no "end".
		if (ordet != ";" && samla.length() > 0 &&
				Character.isJavaIdentifierPart(samla.charAt(samla.length()-1))) ordet = "";
		if (ordet != ""){
			// skriv ut ev kvarlupet
			samla = rensa(samla);
			if (samla.length() >0){
				res[antal++] = samla;
			}
			// lägg till ord
			samla = "";
			res[antal++] = ordet;
			s = s.substring(ordet.length()); // ta bort det
		} else {
		// annat än nyckelord - egentligen variabel eller ; - värde
			//Test på kommentar
			if (s.startsWith("(*")){
				// Comments are skipped without flushing samla, so text on both sides of a comment
				// joins into one token. A comment that is never closed runs to the end of the text.
				s = s.indexOf("*)") < 0 ? "" : s.substring(s.indexOf("*)")+2);
			} else
			if (s.startsWith("{")){
				s = s.indexOf("}") < 0 ? "" : s.substring(s.indexOf("}")+1);
			}  else {
		// dags att lägga till nått i tokenlåda
			samla += s.charAt(0);
			s = s.substring(1);
			}
		}
	}//while s längd > 0
	// Text after the last keyword is a token too.
	samla = rensa(samla);
	if (samla.length() >0){
		res[antal++] = samla;
	}
	// OK, skapa returvärde
	String[] res2 = new String[antal];
	// Copies the tokens into an array of exact size.
	for (int i = 0;i<antal;i++){
		res2[i] = res[i];
	}
	return res2;				
	} // end getTokens
}
