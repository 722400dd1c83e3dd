/*
 * Builds the editor's Swedish help text as one string for other code to display. The static method
 * h appends a fixed sequence of lines to a local string and returns it. It takes no input and
 * keeps no state, so every call yields the same text. The text opens with a table of contents of
 * ten sections. Each section then follows as a numbered heading underlined with '=' and a short
 * body, and the text ends with a table of Ctrl shortcuts.
 */
package henrik.jsp;

/**
 * Has no fields or constructor of its own; its one member is static, so callers need no instance.
 */
class Hjalp {

/**
 * Returns the whole help text; every entry ends in a newline, so a text area shows one display
 * line per entry. It takes no arguments and has no side effects.
 */
static String h(){
 // Starts empty and grows by 131 appends. Each += creates a new String, so the value returned is
 // the result of the last concatenation.
 String t2="";
 // Most entries end with three spaces before the newline; the spaces are invisible when displayed
 // but still count in the returned string's length.
 t2+="**************************   \n" ;
 t2+="Hjälp för JSP-editor 3.0   \n" ;
 t2+="**************************   \n" ;
 t2+="   \n" ;
 t2+="Innehåll:   \n" ;
 t2+="=========   \n" ;
 // Contents list; each numbered entry reappears later as a heading with the same number and title,
 // for example 3.Skapa ett Diagram, so renaming a section means editing both places.
 t2+="1.Kort om JSP   \n" ;
 t2+="2.Kort om JSP-editorn   \n" ;
 t2+="3.Skapa ett Diagram   \n" ;
 t2+="4.Sätta ihop och koppla isär   \n" ;
 t2+="5.Namnge noderna   \n" ;
 t2+="6.Snygga till diagrammet   \n" ;
 t2+="7.Generera pascal eller c   \n" ;
 t2+="8.Öppna och spara diagram   \n" ;
 t2+="9.Språk   \n" ;
 t2+="10.Kortkommandon   \n" ;
 t2+="   \n" ;
 t2+="1.Kort om JSP   \n" ;
 t2+="=============   \n" ;
 t2+="JSP (Jackson Structured Programming) är en metod för programutveckling   \n" ;
 t2+="som bygger på att man skall utgå från dataflöden för att skapa program.   \n" ;
 t2+="Som hjälp för att beskriva datastrukturer och program ritar man diagram.   \n" ;
 t2+="Ett diagram består av ett antal noder som sammanbinds och bildar ett träd.   \n" ;
 t2+="Det finns tre grundtyper för noderna: Sekvens, Iteration och Selektion.   \n" ;
 t2+="Med dessa tre kan man beskriva alla sekvensiella flöden (under förutsättning   \n" ;
 t2+="att de har en startpunkt och en slutpunkt).   \n" ;
 t2+="Förrutom dessa tre grundkomponenter finns det även operationer som   \n" ;
 // Quotation marks inside the text are escaped as \" so the quoted words appear with quotes in the
 // displayed help.
 t2+="representerar en \"atomär\" instruktion, d v s den kan inte ha några barn.   \n" ;
 t2+="JSP-metodiken föreskriver ett strikt schema som skall följas när man skapar   \n" ;
 t2+="ett program.   \n" ;
 t2+="   \n" ;
 t2+="2.Kort om JSP-editorn   \n" ;
 t2+="=====================   \n" ;
 t2+="Denna editor är tänkt att vara ett hjälpmedel för att bryta ner problem och   \n" ;
 t2+="generera \"kodskelett\" i pascal eller C.   \n" ;
 t2+="Kodskelletten kan sparas för att man ska kunna \"fylla på\" med instruktioner.   \n" ;
 t2+="Denna editor gör på intet sätt anspråk på att följa JSP-metodiken som den   \n" ;
 t2+="definieras av Jackson, men programmet kan vara användbart för att lära sig   \n" ;
 t2+="grunderna i hur man skapar ett diagram.   \n" ;
 t2+="   \n" ;
 t2+="3.Skapa ett Diagram   \n" ;
 t2+="===================   \n" ;
 t2+="För att skapa en rotnod klickar du på \"sekvens\"-knappen i nedre kanten.   \n" ;
 t2+="Du skapar barn till denna nod genom att trycka på någon av de fyra   \n" ;
 t2+="knapparna.   \n" ;
 t2+="Barnen läggs alltid till den nod som är aktiv (skuggad). Man väljer aktiv   \n" ;
 t2+="nod genom att klicka på den med musen. Det går även att navigera runt i   \n" ;
 t2+="trädet med piltangenterna om man håller ner \"control\"-tangenten.   \n" ;
 t2+="Om det inte är tillåtet att lägga till en nod så meddelas detta i den långa   \n" ;
 t2+="textraden.   \n" ;
 t2+="   \n" ;
 t2+="4.Sätta ihop och koppla isär   \n" ;
 t2+="============================   \n" ;
 t2+="Man kan skapa flera separata diagram genom att trycka på \"sekvens\"-   \n" ;
 t2+="knappen när ingen nod är aktiv.   \n" ;
 t2+="Det går även att koppla loss ett subträd genom att välja \"frikoppla\" i   \n" ;
 t2+="\"redigera\" menyn.   \n" ;
 t2+="Två träd kan sättas ihop genom att det ena dras (håll ner musknappen) till   \n" ;
 t2+="den nod där det skall stoppas in.   \n" ;
 t2+="   \n" ;
 t2+="5.Namnge noderna   \n" ;
 t2+="================   \n" ;
 t2+="Den aktiva noden kan namnges genom att skriva på tangentbordet.   \n" ;
 t2+="   \n" ;
 t2+="6.Snygga till diagrammet   \n" ;
 t2+="========================   \n" ;
 t2+="Diagrammet balanseras automatiskt. Om man vill göra det manuellt eller   \n" ;
 t2+="justera avståndet mellan noderna så kan man ändra inställningarna.\n" ;
 t2+="Detta görs genom att välja \"Inställningar\" i \"Utseende\" menyn.   \n" ;
 t2+="   \n" ;
 t2+="7.Generera pascal eller c   \n" ;
 t2+="=========================   \n" ;
 t2+="Diagrammet kan användas för att automatiskt generera ett \"kodskelett\" i   \n" ;
 t2+="antingen pascal eller C. Detta görs genom att välja motsvarande alternativ   \n" ;
 t2+="i \"Generera\" menyn. Du måste markera roten i det träd du vill använda om   \n" ;
 t2+="det finns flera träd.   \n" ;
 t2+="Kodskelettett kan sparas till fil genom att välja \"Spara\" i \"fil\" menyn i   \n" ;
 t2+="det fönster programmet presenteras i.   \n" ;
 t2+="   \n" ;
 t2+="8.Öppna och Spara diagram   \n" ;
 t2+="=========================   \n" ;
 t2+="Ett diagram kan sparas på fil genom att välja \"Spara\" i \"Fil\" menyn i   \n" ;
 t2+="huvudfönstret. Det går naturligtvis att öppna en sådan fil på nytt.   \n" ;
 t2+="Det går även att läsa in ett pascalprogram som parsas till ett träd   \n" ;
 t2+="(endast en delmängd av pascal kan hanteras för tillfället).   \n" ;
 t2+="Den synliga ytan av diagrammet kan sparas som en gif-bild   \n" ;
 t2+="   \n" ;
 t2+="9.Språk   \n" ;
 t2+="=======   \n" ;
 t2+="Det är möjligt att byta språk för programmet till antingen engelska   \n" ;
 t2+="eller svenska.   \n" ;
 t2+="   \n" ;
 t2+="10.Kortkommandon   \n" ;
 t2+="==================   \n" ;
 t2+="Följande kortkommandon kan användas:\n" ;
 t2+="\n" ;
 // Shortcut table: key names are padded with spaces to a fixed width so the command names line up
 // in a monospaced font. These lines only describe keys; nothing here binds them.
 t2+="(ctrl)- n     NY\n" ;
 t2+="(ctrl)- o     ÖPPNA\n" ;
 t2+="(ctrl)- 4     ÖPPNA PASCAL\n" ;
 t2+="(ctrl)- w     SPARA\n" ;
 t2+="(ctrl)- r     SPARA SOM\n" ;
 t2+="(ctrl)- p     SKRIV UT\n" ;
 t2+="(ctrl)- 3     SPARA SOM GIF\n" ;
 t2+="(ctrl)- q     AVSLUTA\n" ;
 t2+="\n" ;
 t2+="(ctrl)- space FRIKOPPLA\n" ;
 t2+="(ctrl)- x     KLIPP UT\n" ;
 t2+="(ctrl)- c     KOPIERA\n" ;
 t2+="(ctrl)- v     KLISTRA IN\n" ;
 t2+="\n" ;
 t2+="(ctrl)- b     BALANSERA ALLT\n" ;
 t2+="(ctrl)- t     BALANSERA TRÄD\n" ;
 t2+="(ctrl)- e     INSTÄLLNINGAR\n" ;
 t2+="\n" ;
 t2+="(ctrl)- a     SEKVENS\n" ;
 t2+="(ctrl)- s     ITERATION\n" ;
 t2+="(ctrl)- d     SELEKTION\n" ;
 t2+="(ctrl)- f     OPERATION\n" ;
 t2+="\n" ;
 t2+="(ctrl)- 1     PASCAL\n" ;
 t2+="(ctrl)- 2     C\n" ;
 t2+="\n" ;
 t2+="(ctrl)- up    UPP\n" ;
 t2+="(ctrl)- down  NER\n" ;
 t2+="(ctrl)- left  VÄNSTER\n" ;
 t2+="(ctrl)- right HÖGER\n" ;
 t2+="\n" ;
 t2+="(ctrl)- l     ENGELSKA\n" ;
 t2+="(ctrl)- h     HJÄLP\n" ;
 t2+="(ctrl)- i     INFO\n" ;
 t2+="\n" ;
 // The caller receives the full text, including the empty line appended last.
 return t2;
 }
}
