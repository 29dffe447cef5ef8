/*
 * Manages one non-blocking TCP SocketChannel registered on a Selector. c() returns the current
 * channel while it is open, or else opens a new non-blocking one. a(String) takes that channel,
 * registers it for OP_CONNECT in d, stores the start time in c and begins the connect. b(boolean)
 * switches OP_WRITE on key e, and b() reports whether the channel is open and either connected or
 * connecting. a(false) closes the channel and cancels both keys, while a(true) only sets flag b,
 * after which a(String) refuses to connect.
 */
package com.igexin.a.a.b.a.a;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

public final class d implements com.igexin.a.a.b.b_2, com.igexin.a.a.d.a.a_2 {
   SocketChannel a;
   boolean b;
   long c;
   SelectionKey d;
   SelectionKey e;
   Selector f;

   public d(Selector selector) {
      this.f = selector;
      // This sets a JVM-wide system property rather than a per-channel setting.
      System.setProperty("java.net.preferIPv6Addresses", "false");
   }

   /**
    * Closes through a(false) and ignores any failure, then drops the channel and selector
    * references.
    */
   public final void a() {
      try {
         this.a(false);
      } catch (Exception ignored) {
      }

      this.a = null;
      this.f = null;
   }

   final void a(Selector selector) {
      this.f = selector;
   }

   /**
    * With true this only marks the object as closing, and b() then reports false. With false it
    * closes the channel and releases both keys.
    */
   public final void a(boolean closing) throws IOException {
      if(closing) {
         this.b = true;
      } else {
         // The finally block cancels and detaches both keys even when close() throws; attach(null)
         // drops whatever object each key carried.
         try {
            if(this.a != null) {
               this.a.close();
            }
         } finally {
            if(this.d != null) {
               this.d.cancel();
               this.d.attach(null);
            }

            this.d = null;
            if(this.e != null) {
               this.e.cancel();
               this.e.attach(null);
            }

            this.e = null;
         }

      }
   }

   public final boolean a(String target) throws IOException {
      if(this.b) {
         throw new IllegalStateException();
      } else {
         SocketChannel channel = this.c();
         this.a = channel;
         // Elements 1 and 2 of the returned array become host and port, and a non-numeric port
         // throws NumberFormatException.
         String[] parts = com.igexin.a.a.b.g.a(target);
         InetSocketAddress address = new InetSocketAddress(parts[1], Integer.parseInt(parts[2]));
         // 8 = SelectionKey.OP_CONNECT
         this.d = channel.register(this.f, 8);
         this.c = System.currentTimeMillis();
         // On a non-blocking channel connect() may return before the handshake ends; completion is
         // then signalled through the OP_CONNECT key registered above.
         channel.connect(address);
         Socket socket = channel.socket();
         InetAddress localAddress = socket.getLocalAddress();
         StringBuilder message = (new StringBuilder("connecting|")).append(address.getAddress().getHostAddress()).append(":").append(address.getPort()).append("|");
         String localHost;
         // The local address can be null at this point, so the message falls back to 0.0.0.0.
         if(localAddress != null) {
            localHost = localAddress.getHostAddress();
         } else {
            localHost = "0.0.0.0";
         }

         com.igexin.a.a.c.a_2.a(message.append(localHost).append(":").append(socket.getLocalPort()).toString());
         this.a = channel;
         return true;
      }
   }

   /**
    * Only an existing, valid key is changed. For example, ops 5 (read and write) with writable
    * false gives 5 & -5 = 1, which is read only.
    */
   final void b(boolean writable) {
      if(this.e != null && this.e.isValid()) {
         int ops = this.e.interestOps();
         // 4 = SelectionKey.OP_WRITE
         if(writable) {
            ops |= 4;
         } else {
            ops &= -5;
         }

         this.e.interestOps(ops);
      }

   }

   /**
    * True as soon as a connect is pending, before it completes, and false once a(true) has been
    * called.
    */
   public final boolean b() {
      return this.a != null && !this.b && this.a.isOpen() && (this.a.isConnected() || this.a.isConnectionPending());
   }

   /**
    * An open channel is reused, so repeated a(String) calls keep the same channel until it closes.
    */
   final SocketChannel c() throws IOException {
      SocketChannel result;
      if(this.a != null && this.a.isOpen()) {
         result = this.a;
      } else {
         SocketChannel channel = SocketChannel.open();
         channel.configureBlocking(false);
         Socket socket = channel.socket();
         socket.setTcpNoDelay(false);
         // Linger on with a zero timeout makes close reset the connection and discard unsent data.
         socket.setSoLinger(true, 0);
         socket.setSoTimeout(15000);
         result = channel;
      }

      return result;
   }
}
