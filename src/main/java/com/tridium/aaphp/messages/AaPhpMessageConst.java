package com.tridium.aaphp.messages;

/**
 * The commands of the PHP line protocol.
 */
public interface AaPhpMessageConst
{
  char READ = 'R';
  char WRITE = 'W';
}
