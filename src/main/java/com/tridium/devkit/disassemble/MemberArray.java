/*
 * A typed Array of Member objects for a class's fields or methods table, read and written as a u2
 * count followed by each member.
 */
package com.tridium.devkit.disassemble;

import com.tridium.devkit.disassemble.pool.Pool;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.baja.nre.util.Array;

public class MemberArray
  extends Array
{
  public MemberArray()
  {
    // Looks up the Member class once and caches it in memberClass for later instances.
    super(memberClass != null ? memberClass : (memberClass = classForName("com.tridium.devkit.disassemble.Member")));
  }

  public MemberArray(Member[] members)
  {
    super(members);
  }

  public static MemberArray read(DataInput in, Pool pool)
    throws IOException
  {
    Member members[] = new Member[in.readUnsignedShort()];
    for(int i = 0; i < members.length; i++)
      members[i] = Member.read(in, pool);

    return new MemberArray(members);
  }

  public void write(DataOutput out)
    throws IOException
  {
    out.writeShort(size());
    for(int i = 0; i < size(); i++)
      getMember(i).write(out);
  }
  
  public Member getMember(int i)
  {
    return (Member)get(i);
  }

  static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch(ClassNotFoundException e)
    {
      // Turns the checked lookup failure into an error, so the constructor need not declare it.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  static Class memberClass; // cached Member class
}
