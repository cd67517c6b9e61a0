package solsario.adm.dimensions.server.message;

/**
 * One message of a Dimensions Java message file: its number, its
 * (upper-case) name, its description and its body, the SQL text with
 * <code>:I&lt;n&gt;</code> bind markers.
 * <p>
 * Outside the message compiler only the body is kept; name and description
 * are only needed to generate the message class (see {@link #classString()}).
 * </p>
 **/
//------------------------------------------------------------------------------

public class Message
{
   //---------------------------------------------------------------------------
   // Data
   //---------------------------------------------------------------------------

   private int m_number;
   private String m_name;
   private String[] m_description;
   private String m_body;

   //---------------------------------------------------------------------------
   // Construction
   //---------------------------------------------------------------------------

   /**
    * @param number      the message number
    * @param name        the message name, a Java identifier (may be null outside the compiler)
    * @param description the description lines (may be null outside the compiler)
    * @param body        the SQL text of the message
    */
   Message(int number, String name, String[] description, String body)
   {
      m_number = number;
      m_name = name;
      m_description = description;
      m_body = body;
   }
   //---------------------------------------------------------------------------

   //---------------------------------------------------------------------------
   // Accessors
   //---------------------------------------------------------------------------

   /**
    * Returns the SQL text of the message, with <code>:I&lt;n&gt;</code> bind markers
    */
   public String getMsgBody() { return m_body; }
   //---------------------------------------------------------------------------

   /**
    * Returns the declaration of the message constant as the message compiler
    * writes it into the generated class: the description as a javadoc comment
    * followed by the <code>public final static int</code> declaration, and a
    * trailing new line, so that consecutive declarations are separated by a
    * blank line.
    */
   public String classString()
   {
      StringBuffer sb = new StringBuffer();
      sb.append("/**");
      if (m_description != null)
      {
         for (int i = 0; i < m_description.length; i++)
         {
            if (i == 0) sb.append(" ");
            else sb.append("\n* ");
            sb.append(m_description[i]);
         }
      }
      sb.append("\n*/\n");
      sb.append("public final static int ").append(m_name).append(" = ").append(m_number).append(";\n");
      return sb.toString();
   }
   //---------------------------------------------------------------------------

}
