package henrik.jsp;

/**
	En enkel vektor av noder som växer vid behov.
	
*/

public class Vector2{
    
	private Node[] data;
	/**
	 * Capacity, not the element count.
	 */
	private int size;// hur många rum den har
    private int dx; // hur mycket den expanderar
  // konstruktor
  public Vector2(int size,int dx){
  	data = new Node[size];
  	for (int i = 0;i<size;i++) data[i] = null;
  	this.size = size;
  	this.dx = dx;
  	}
  // ----------- andra metoder ------------------------
  
  // returnerar antalet saker - OBS, räknar de som inte är null
  public int size(){
  	// Counts only non-null slots, so after storing a single node at index 5 it returns 1.
  	int nr = 0;
  	for (int i = 0; i<size;i++){
  		if (data[i] != null) nr++;
  		}
  	return nr;
  	}
  // anger ett värde, expandera om det behövs
  void insertElementAt(Node n, int i){
  	if (size < i+1) {
  		int oldsize = size;
  		size += dx;
  		// Grows by dx, or straight to i+1 if that is larger. Example: capacity 10, dx 5, index 17
  		// gives 18.
  		if (size <  i+1) size = i+1;
  		Node[] tmp = new Node[size];
  		for (int j = 0;j<size;j++)
  			if (j<oldsize) tmp[j] = data[j];
  			else tmp[j] = null;
  		data =tmp;
  		data[i] = n;
  	} else data[i] = n;
  }
  
  // Titta på nått
  Node elementAt(int i){
  	return data[i];
  	}
  
  } // end class
