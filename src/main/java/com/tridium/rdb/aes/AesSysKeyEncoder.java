package com.tridium.rdb.aes;

/**
 * The encoder of a database's stored secrets with the system's AES key.
 */
public class AesSysKeyEncoder
{
}
