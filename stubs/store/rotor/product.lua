-- Sample store entry for the plugin host stand-in (stubs/src/xjet/Products.java).
return {
  signature = "com.example.rotor",
  name = "Rotor R1",
  publisher = "Other Works",
  type = "Aircraft",
  version = "1.0",
  description = "A light helicopter. Needs a licence key.",
  merchantURL = "https://example.com/buy/rotor",
  usesDRM = true,
}
